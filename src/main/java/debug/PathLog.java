/*
 * flush forwards to AdLogger.output.flush and writes nothing itself.
 */
package debug;

import tools.AdLogger;

// Pushes out the path builder's trace lines.
public class PathLog {

    public static void flush() {
        AdLogger.output.flush();
    }
}
