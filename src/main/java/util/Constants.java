package util;

public class Constants extends common.Constants {}
