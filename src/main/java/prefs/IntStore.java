/*
 * Reads and writes whole-number preferences, defaulting to 0, either under the key itself or under
 * an indexed key built from it.
 */
package prefs;

import com.badlogic.gdx.Preferences;

// Int value under key; with an index, under String.format(key, index).
public class IntStore {
    public final String key;
    public final Preferences prefs;

    public IntStore(String key, Preferences prefs) {
        this.key = key;
        this.prefs = prefs;
    }

    public int get() {
        return prefs.getInteger(key, 0);
    }

    /**
     * With key "score_%d" and index 3, this reads "score_3".
     */
    public int get(int index) {
        return prefs.getInteger(String.format(key, index), 0);
    }

    public Preferences set(int value) {
        return prefs.putInteger(key, value);
    }

    /**
     * This reads then writes the plain key only and never touches the indexed keys; nothing is
     * written until a flush.
     */
    public Preferences add(int amount) {
        return set(get() + amount);
    }

    public Preferences edit(int index, int value) {
        return prefs.putInteger(String.format(key, index), value);
    }
}
