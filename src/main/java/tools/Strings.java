package tools;

public class Strings extends util.StringUtils {}
