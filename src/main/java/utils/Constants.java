package utils;

public class Constants extends common.Constants {}
