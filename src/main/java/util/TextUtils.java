package util;

public class TextUtils extends util.StringUtils {}
