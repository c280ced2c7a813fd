package helpers;

public class TextUtil extends util.StringUtils {}
