/*
 * A named counter built on IntStore. The class's name hides libgdx's Preferences, so that type is
 * written out in full.
 */
package prefs;

// A counter kept under one key.
public class Preferences extends IntStore {

    public Preferences(String key, com.badlogic.gdx.Preferences prefs) {
        super(key, prefs);
    }

    public int getCount() {
        return get();
    }

    public com.badlogic.gdx.Preferences setCount(int count) {
        return set(count);
    }
}
