package common;

public class AngleUtil extends util.AngleUtil {}
