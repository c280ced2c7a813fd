package app.util;

public class LabelFactory extends util.LabelFactory {}
