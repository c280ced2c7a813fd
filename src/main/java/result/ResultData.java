/*
 * Counters and flags for one play of a level, filled in while it runs and read when it ends.
 */
package result;

// Per-play record reported when a level ends.
public class ResultData {
    public int score;
    public int stars;
    public int turns;
    public boolean firstPass;
    public int combo;
    public int ballsLeft;
    public int ballsPopped;
    public int bubbles;
    public int ices;
    public int bonusBalls;
    public boolean usedProp;
    public int timeLeft;
    public boolean revived;

    // count = follow-up clears of one chain; every chain with follow-ups adds times.
    public void recordCombo(int count, int times) {
        // Only chains with follow-ups count; count 3 with times 2 adds 2, and count 0 adds
        // nothing.
        if (count > 0) {
            combo += times;
        }
    }

    /**
     * code and amount are ignored; any use at all marks usedProp.
     */
    public void consumeItem(int code, int amount) {
        usedProp = true;
    }
}
