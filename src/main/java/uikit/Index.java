package uikit;

public class Index extends util.Index {}
