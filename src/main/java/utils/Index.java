package utils;

public class Index extends util.Index {}
