package prefs;

import com.badlogic.gdx.Preferences;

public class IntPref extends IntStore {

    public IntPref(String key, Preferences prefs) {
        super(key, prefs);
    }
}
