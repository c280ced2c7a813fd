package app.utils;

import com.badlogic.gdx.utils.IntArray;

/** The game's name for libGDX's IntArray. */
public class AttributeIntList extends IntArray {
}
