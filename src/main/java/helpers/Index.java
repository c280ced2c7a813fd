package helpers;

public class Index extends util.Index {}
