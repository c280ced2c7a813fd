package app.util;

public class AngleUtil extends util.AngleUtil {}
