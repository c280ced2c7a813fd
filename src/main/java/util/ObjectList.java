package util;

import com.badlogic.gdx.utils.Array;

/** The game's name for libGDX's Array. */
public class ObjectList<T> extends Array<T> {
	public ObjectList() {
	}

	public ObjectList(int capacity) {
		super(capacity);
	}
}
