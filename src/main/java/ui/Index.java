package ui;

public class Index extends util.Index {}
