/*
 * Plain fields that callers fill in and then flag with dirty.
 */
package save;

// Progress summary handed to the platform (GameConfig.getSaveData); dirty marks it for saving.
public class SaveData {
    public int passedLevels;
    public int totalScore;
    public int extraScore;
    /**
     * Starts empty, not null, so it can be written out before any level is scored.
     */
    public String levelScores = "";
    public boolean dirty;

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
