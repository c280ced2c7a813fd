/*
 * Opens a named libgdx preference file through Gdx.app.
 */
package storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PrefsManager {

    public static Preferences open(String name) {
        return Gdx.app.getPreferences(name);
    }
}
