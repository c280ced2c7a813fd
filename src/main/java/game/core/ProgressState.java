package game.core;

/**
 * Plain mutable holder, and all fields start at zero.
 */
public class ProgressState {
    public float progress = 0.0f;
    public int count;
    public int ballCountOne;
    public int ballCountTwo;
}
