/*
 * An IntStore that also offers put(index, count) as another name for edit.
 */
package store;

import com.badlogic.gdx.Preferences;

import prefs.IntStore;

public class CountStore extends IntStore {

    public CountStore(String key, Preferences prefs) {
        super(key, prefs);
    }

    public Preferences put(int index, int count) {
        return edit(index, count);
    }
}
