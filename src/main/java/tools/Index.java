package tools;

public class Index extends util.Index {}
