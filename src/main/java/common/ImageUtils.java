package common;

public class ImageUtils extends util.AngleUtil {}
