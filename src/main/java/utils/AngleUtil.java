package utils;

public class AngleUtil extends util.AngleUtil {}
