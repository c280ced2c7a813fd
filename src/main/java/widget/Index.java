package widget;

public class Index extends util.Index {}
