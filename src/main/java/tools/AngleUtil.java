package tools;

public class AngleUtil extends util.AngleUtil {}
