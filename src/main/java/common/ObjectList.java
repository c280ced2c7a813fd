package common;

public class ObjectList<T> extends util.ObjectList<T> {}
