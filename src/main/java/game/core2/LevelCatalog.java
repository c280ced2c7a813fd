/*
 * Tracks progress over the main levels. It reads the level count from conf/levels.txt, each
 * level's best stars from a preferences-backed string store, and the hard levels listed in
 * conf/diff.txt, and keeps which levels are unlocked. Public indices are 1-based and map to array
 * slot index - 1. A level counts as unlocked when it is level 1, has stars itself, follows a level
 * with stars, was opened by updateProgress, or a debug flag is on. Results are recorded in memory
 * by updateProgress, written per level by saveLevelScore, and summarised into GameConfig's
 * SaveData by saveSummary.
 */
package game.core2;

import com.badlogic.gdx.files.FileHandle;

import util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import level.Level;

import game.Debug;
import game.GameConfig;
import com.badlogic.gdx.Preferences;

import prefs.StringStore;

import save.SaveData;

import storage.StorageFactory;

import tools.AdLogger;
import common.DebugFlags;

public class LevelCatalog {

    public static LevelCatalog instance;
    /**
     * 1-based number of the level opened by the latest updateProgress call that unlocked a new
     * one.
     */
    public static int unlockedLevelCount;
    /**
     * Last level whose stars went up in updateProgress.
     */
    public static int lastImprovedLevel;

    public final Preferences levelStore;
    public final StringStore levelStrings;
    public final Set<Integer> hardLevels;
    public final int levelCount;
    public final int[] bestStars;
    public final boolean[] unlockedLevels;

    public LevelCatalog() {
        this.levelStore = StorageFactory.levelStore();
        // Per-level keys follow the "lv_%s" pattern, filled with the 1-based level number.
        this.levelStrings = new StringStore("lv_%s", this.levelStore);
        this.hardLevels = new HashSet();
        FileHandle levelsFile = AssetManager.openFileHandle("conf/levels.txt");
        // The whole file is parsed as one integer that sizes every per-level array.
        this.levelCount = StringUtils.toInt(levelsFile.readString("ASCII"), 0);
        AdLogger.log(this, "关卡数量:", Integer.valueOf(this.levelCount));
        this.bestStars = new int[this.levelCount];
        this.unlockedLevels = new boolean[this.levelCount];
        AdLogger.log(this, "载入关卡数据 t[", Long.valueOf(System.currentTimeMillis()), "]");
        loadBestStars();
        AdLogger.log(this, "载入关卡数据 t[", Long.valueOf(System.currentTimeMillis()), "] 完成!");
        AdLogger.log(this, "载入困难关卡数据 t[", Long.valueOf(System.currentTimeMillis()), "]");
        loadHardLevels();
        AdLogger.log(this, "载入困难关卡数据 t[", Long.valueOf(System.currentTimeMillis()), "] 完成!");
    }

    public static Level getLevel(int index) {
        return getInstance().createLevel(index);
    }

    public static boolean isLevelUnlocked(int index) {
        if (Debug.unlockAll && Debug.debugMode) {
            return true;
        }
        if (DebugFlags.isEnabled()) {
            return true;
        }
        // Having stars counts as unlocked even when the unlocked flag is false; an index outside
        // 1..levelCount throws ArrayIndexOutOfBoundsException.
        if (getInstance().bestStars[index - 1] > 0) {
            return true;
        }
        return getInstance().unlockedLevels[index - 1];
    }

    public static int getBestStars(int index) {
        return getInstance().bestStars[index - 1];
    }

    public static int getLevelCount() {
        return getInstance().levelCount;
    }

    public static Level getNextLevel(int index) {
        // For the last level, where index equals the count, the same level is returned again
        // rather than one past the end.
        if (index < getLevelCount()) {
            return getLevel(index + 1);
        }
        return getLevel(index);
    }

    public static LevelCatalog getInstance() {
        if (instance == null) {
            instance = new LevelCatalog();
        }
        return instance;
    }

    public static boolean isHardLevel(int index) {
        return getInstance().hardLevels.contains(index);
    }

    public static boolean isLevelCompleted(int index) {
        // Indices above the count return false, but index 0 or below still reaches the array and
        // throws.
        if (index > getInstance().bestStars.length) {
            return false;
        }
        return getInstance().bestStars[index - 1] > 0;
    }

    public static void recordResult(Level level) {
        getInstance().updateProgress(level);
    }

    public static int getUnlockedCount() {
        return getInstance().countUnlockedLevels();
    }

    public static void saveResult(Level level) {
        getInstance().saveLevelScore(level);
    }

    public static void saveAll() {
        getInstance().saveSummary();
    }

    public final Level createLevel(int index) {
        Level level = new Level(index, Level.LevelType.MainLevel);
        // Stars and the unlocked flag are copied at creation, so later progress changes do not
        // update this Level.
        level.setStars(this.bestStars[index - 1]);
        level.setLoaded(this.unlockedLevels[index - 1]);
        return level;
    }

    public final void loadHardLevels() {
        this.hardLevels.clear();
        FileHandle diffFile = AssetManager.openFileHandle("conf/diff.txt");
        // Each non-blank line is one level number, and zero, negative and duplicate entries are
        // skipped: "3\n\n7\n3" yields {3, 7}.
        String[] lines = diffFile.readString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            String trimmed = lines[i].trim();
            if (trimmed.length() > 0) {
                int index = StringUtils.toInt(trimmed, 0);
                if (index > 0 && !this.hardLevels.contains(index)) {
                    this.hardLevels.add(index);
                }
            }
        }
        AdLogger.log(this, "困难关卡数量:" + this.hardLevels.size());
    }

    public final void loadBestStars() {
        // Level 1 is always unlocked, and each level with stars unlocks the next one: with four
        // levels and stars 3,0,2,0, levels 1, 2 and 4 get the flag.
        this.unlockedLevels[0] = true;
        for (int i = 0; i < this.levelCount; i++) {
            String scoreText = this.levelStrings.get(i + 1);
            if (scoreText == "") {
                this.bestStars[i] = 0;
                continue;
            }
            // Stored text that is not a number makes parseInt throw NumberFormatException.
            int score = Integer.parseInt(scoreText);
            this.bestStars[i] = score;
            if (score > 0 && i < this.levelCount - 1) {
                this.unlockedLevels[i + 1] = true;
            }
        }
    }

    public final void updateProgress(Level level) {
        int levelIndex = level.levelIndex;
        // Only a strict increase marks the level as last improved; the stored value is then set to
        // this result's stars whether higher or lower.
        if (this.bestStars[levelIndex - 1] < level.getStars()) {
            lastImprovedLevel = levelIndex;
        }
        this.bestStars[levelIndex - 1] = level.getStars();
        if (!this.unlockedLevels[levelIndex - 1]) {
            this.unlockedLevels[levelIndex - 1] = true;
        }
        // The next level opens only if one exists (levelIndex below the count), and slot
        // levelIndex is that next level's 0-based slot; unlockedLevelCount changes only when that
        // slot was still closed.
        if (level.levelIndex < this.levelCount && !this.unlockedLevels[levelIndex]) {
            this.unlockedLevels[levelIndex] = true;
            unlockedLevelCount = levelIndex + 1;
        }
    }

    // 1-based number of the first level without a score, or the level count when all are scored
    public final int countUnlockedLevels() {
        int count = 0;
        // Stars 3,2,0,1 give 3, four fully scored levels give 4, and a count of 0 gives 0.
        for (int i = 0; i < this.levelCount; i = count) {
            count = i + 1;
            if (this.bestStars[i] < 1) {
                break;
            }
        }
        return count;
    }

    public final void saveLevelScore(Level level) {
        // Stored as decimal text under the level's key and flushed at once.
        String score = level.getStars() + "";
        this.levelStrings.edit(level.levelIndex, score).flush();
    }

    public final void saveSummary() {
        SaveData data = GameConfig.instance.getSaveData();
        String scoreSummary = "";
        int unlocked = 0;
        int total = 0;
        // Only levels with stars count: stars 3,0,2 give passedLevels 2, totalScore 5 and
        // levelScores "3,0;2,0;".
        for (int i = 0; i < this.levelCount; i++) {
            int score = this.bestStars[i];
            if (score > 0) {
                unlocked++;
                total += score;
                scoreSummary = scoreSummary + score + ",0;";
            }
        }
        // This method only sets the in-memory SaveData fields.
        data.passedLevels = unlocked;
        data.totalScore = total;
        data.extraScore = 0;
        data.levelScores = scoreSummary;
    }
}
