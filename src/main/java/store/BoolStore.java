/*
 * One boolean per index under a format key, false when unset; for example "done_%d" with 4 gives
 * "done_4".
 */
package store;

import com.badlogic.gdx.Preferences;

// Boolean value under String.format(key, index).
public class BoolStore {
    public final String key;
    public final Preferences prefs;

    public BoolStore(String key, Preferences prefs) {
        this.key = key;
        this.prefs = prefs;
    }

    public boolean get(int index) {
        return prefs.getBoolean(String.format(key, index), false);
    }

    public Preferences put(int index, boolean value) {
        return prefs.putBoolean(String.format(key, index), value);
    }
}
