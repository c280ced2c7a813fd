package render;

public class Index extends util.Index {}
