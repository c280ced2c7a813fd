package support;

public class Index extends util.Index {}
