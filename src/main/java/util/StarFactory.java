package util;

public class StarFactory extends util.LabelFactory {}
