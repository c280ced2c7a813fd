/*
 * Tracks hard-challenge floors with a stored cleared count plus an in-memory passedLevel.
 * passedLevel holds the current floor on the screen after a win, until ChallengeMap clears it.
 * getCurrentLevelData maps a floor to the matching entry of the sorted hard-level list and loads
 * that map's JSON into a new Level.
 */
package hub;

import java.util.Arrays;

import com.badlogic.gdx.level.Levelgson;
import com.google.gson.Gson;

import game.core2.AssetManager;
import game.core2.LevelCatalog;
import level.Level;
import prefs.IntStore;
import storage.PrefsManager;

/**
 * Hard-challenge progress. Floor N replays the N-th hard main level of conf/diff.txt (ascending);
 * the number of floors cleared is kept under "HCPassed" in the "HardChallenge" preferences.
 */
public class ChallengeProgress {
    // Floor cleared last, for ChallengeMap's unlock animation; 0 when none is pending.
    public static int passedLevel;

    public static IntStore passedStore() {
        // A new wrapper over the same key on every call.
        return new IntStore("HCPassed", PrefsManager.open("HardChallenge"));
    }

    // While an unlock is pending the cleared floor still reads as current: the hub built after the
    // win shows it open, and ChallengeMap.playPendingUnlock (which clears passedLevel) plays its
    // checkmark and then opens the next floor.
    public static int getCurrentLevel() {
        // With 4 floors stored and nothing pending, the current floor is 5. Right after clearing
        // floor 5, passedLevel is 5, so it stays 5 until the unlock plays.
        return passedLevel > 0 ? passedLevel : passedStore().get() + 1;
    }

    public static int getMaxLevel() {
        return LevelCatalog.getInstance().hardLevels.size();
    }

    // null once every floor is cleared.
    public static Level getCurrentLevelData() {
        int floor = getCurrentLevel();
        if (floor > getMaxLevel()) {
            return null;
        }
        // The catalog set is copied and sorted on every call. Floor N uses index N-1, so hard
        // levels {12, 3, 40} make floor 2 load maps/level12.json.
        Integer[] hard = LevelCatalog.getInstance().hardLevels.toArray(new Integer[0]);
        Arrays.sort(hard);
        Level level = new Level(floor, Level.LevelType.HardChallengeLevel);
        // The parsed data stays held by the level, so GameSession's reloadLevel applies it afresh.
        level.applyLevelData(new Gson().fromJson(AssetManager.openFileHandle("maps/level" + hard[floor - 1] + ".json")
                .readString(), Levelgson.class));
        return level;
    }

    public static void onHardChallengeCleared() {
        // The new count comes from the stored value, not from getCurrentLevel; a stored 4 becomes
        // 5, and passedLevel becomes 5 too.
        passedLevel = passedStore().get() + 1;
        passedStore().set(passedLevel).flush();
    }

    public static void reset() {
        passedLevel = 0;
        // Clears the pending unlock as well as the stored count.
        passedStore().set(0).flush();
    }
}
