/*
 * Each call builds a new LogChannel over the preferences with that name.
 */
package common;

import logging.LogChannel;
import storage.PrefsManager;

public class Logs {

    public static LogChannel getChannel(String name) {
        return new LogChannel(PrefsManager.open(name));
    }
}
