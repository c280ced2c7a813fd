package util;

import com.badlogic.gdx.utils.Array;

/** The game's name for libGDX's Array, with removeElement for removeValue. */
public class ObjectList<T> extends Array<T> {
	public ObjectList() {
	}

	public ObjectList(int capacity) {
		super(capacity);
	}

	public ObjectList(boolean ordered, int capacity) {
		super(ordered, capacity);
	}

	public boolean removeElement(T value, boolean identity) {
		return removeValue(value, identity);
	}
}
