/*
 * A long preference under one key, where the caller chooses the default that comes back when it is
 * unset.
 */
package prefs;

import com.badlogic.gdx.Preferences;

public class LongStore {
    public final String key;
    public final Preferences prefs;

    public LongStore(String key, Preferences prefs) {
        this.key = key;
        this.prefs = prefs;
    }

    public long get(long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public Preferences set(long value) {
        return prefs.putLong(key, value);
    }
}
