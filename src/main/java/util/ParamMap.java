package util;

import com.badlogic.gdx.utils.ObjectMap;

/** The game's name for libGDX's ObjectMap. */
public class ParamMap<K, V> extends ObjectMap<K, V> {
}
