package utils;

public class ObjectList<T> extends util.ObjectList<T> {
}
