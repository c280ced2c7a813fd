/*
 * Boolean marks kept in a log channel's preferences, where isWritten and write map onto
 * BoolStore's get and put.
 */
package records;

import com.badlogic.gdx.Preferences;

import logging.LogChannel;
import store.BoolStore;

// Marks under String.format(key, index) in a log channel.
public class LogWriter extends BoolStore {

    /**
     * The marks are stored in the channel's prefs field.
     */
    public LogWriter(String key, LogChannel channel) {
        super(key, channel.prefs);
    }

    public boolean isWritten(int index) {
        return get(index);
    }

    public Preferences write(int index, boolean written) {
        return put(index, written);
    }
}
