package app.util;

public class ObjectList<T> extends util.ObjectList<T> {
}
