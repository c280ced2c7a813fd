/*
 * A boolean preference under one fixed key. Reads give false when the key is unset, and writes
 * stay in memory until the Preferences are flushed.
 */
package prefs;

import com.badlogic.gdx.Preferences;

public class BoolPref {
    public final String key;
    public final Preferences prefs;

    public BoolPref(String key, Preferences prefs) {
        this.key = key;
        this.prefs = prefs;
    }

    public boolean get() {
        return prefs.getBoolean(key, false);
    }

    /**
     * Returns the Preferences so a caller can chain flush.
     */
    public Preferences set(boolean value) {
        return prefs.putBoolean(key, value);
    }
}
