package tools;

public class ObjectList<T> extends util.ObjectList<T> {
}
