package support;

public class AngleUtil extends util.AngleUtil {}
