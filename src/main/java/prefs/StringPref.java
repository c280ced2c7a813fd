/*
 * A string preference under one key; it reads as the empty string when unset.
 */
package prefs;

import com.badlogic.gdx.Preferences;

public class StringPref {
    public final String key;
    public final Preferences prefs;

    public StringPref(String key, Preferences prefs) {
        this.key = key;
        this.prefs = prefs;
    }

    public String get() {
        return prefs.getString(key, "");
    }

    public Preferences set(String value) {
        return prefs.putString(key, value);
    }
}
