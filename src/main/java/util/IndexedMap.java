package util;

import com.badlogic.gdx.utils.ArrayMap;

/** The game's name for libGDX's ArrayMap. */
public class IndexedMap<K, V> extends ArrayMap<K, V> {
}
