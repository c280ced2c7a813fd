package helpers;

public class Strings extends util.StringUtils {}
