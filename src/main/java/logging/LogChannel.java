/*
 * Holds only the Preferences given at construction.
 */
package logging;

import com.badlogic.gdx.Preferences;

// A named, persistent record of analysis events.
public class LogChannel {
    public final Preferences prefs;

    public LogChannel(Preferences prefs) {
        this.prefs = prefs;
    }
}
