package common;

public class Labels extends util.LabelFactory {}
