package utils;

public class FormatUtil extends util.StringUtils {}
