package app.support;

public class Index extends util.Index {}
