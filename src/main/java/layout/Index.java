package layout;

public class Index extends util.Index {}
