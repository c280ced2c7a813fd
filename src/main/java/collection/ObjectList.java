package collection;

public class ObjectList<T> extends util.ObjectList<T> {
}
