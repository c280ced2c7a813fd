package fx;

public class AngleUtil extends util.AngleUtil {}
