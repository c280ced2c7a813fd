/*
 * Each call opens the file again through PrefsManager, with no caching here.
 */
package storage;

import com.badlogic.gdx.Preferences;

// General-purpose preference file (StartDialog chest counter).
public class Storage {

    public static Preferences getInstance() {
        return PrefsManager.open("Storage");
    }
}
