package game.core;

/**
 * Plain mutable holder, and all fields start at zero.
 */
public class ProgressState {
    public float playTime = 0.0f;
    public int shotCount;
    public int ballCountOne;
    public int ballCountTwo;
}
