/*
 * Keeps one string per index, all under a single format key, for example "name_%d" with index 2
 * giving "name_2".
 */
package prefs;

import com.badlogic.gdx.Preferences;

// String value under String.format(key, index); "" when unset.
public class StringStore {
    public final String key;
    public final Preferences prefs;

    public StringStore(String key, Preferences prefs) {
        this.key = key;
        this.prefs = prefs;
    }

    public String get(int index) {
        return prefs.getString(String.format(key, index), "");
    }

    public Preferences edit(int index, String value) {
        return prefs.putString(String.format(key, index), value);
    }
}
