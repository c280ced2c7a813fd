/*
 * Game time is baseTime plus the time source's current reading minus pausedTime, so setTimeSource
 * must be called before currentTime.
 */
package app.clock;

public class GameClock {

    public static long baseTime = 0;

    public static long pausedTime = 0;

    public static TimeSource timeSource;

    public static long currentTime() {
        return baseTime + timeSource.now() - pausedTime;
    }

    public static void setTimeSource(TimeSource source) {
        timeSource = source;
    }
}
