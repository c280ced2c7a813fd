package engine;

public class AngleUtil extends util.AngleUtil {}
