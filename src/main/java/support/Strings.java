package support;

public class Strings extends util.StringUtils {}
