/*
 * Clock interface with one method returning the current time as a long.
 */
package app.clock;

// Millisecond clock read by GameClock.
public interface TimeSource {
    long now();
}
