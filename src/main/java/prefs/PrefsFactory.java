/*
 * Opens a named libgdx preference file through PrefsManager.
 */
package prefs;

import com.badlogic.gdx.Preferences;

import storage.PrefsManager;

public class PrefsFactory {

    public static Preferences getPreferences(String name) {
        return PrefsManager.open(name);
    }
}
