package helper;

public class AngleUtil extends util.AngleUtil {}
