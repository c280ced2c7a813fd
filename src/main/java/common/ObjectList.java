package common;

public class ObjectList<T> extends util.ObjectList<T> {
    public ObjectList() {
    }

    public ObjectList(int capacity) {
        super(capacity);
    }

    public ObjectList(boolean ordered, int capacity) {
        super(ordered, capacity);
    }
}
