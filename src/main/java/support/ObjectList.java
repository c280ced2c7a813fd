package support;

public class ObjectList<T> extends util.ObjectList<T> {
}
