package app.math;

public class Index extends util.Index {}
