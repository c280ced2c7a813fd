package common;

public class Buttons extends util.LabelFactory {}
