package calc;

public class Index extends util.Index {}
