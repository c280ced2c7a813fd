package app.math;

public class StringUtils extends util.StringUtils {}
