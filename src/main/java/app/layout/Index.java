package app.layout;

public class Index extends util.Index {}
