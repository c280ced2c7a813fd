/*
 * Each method opens its named preference file through PrefsManager on every call. The comments
 * above them list the keys that are kept in each file.
 */
package storage;

import com.badlogic.gdx.Preferences;

// Named preference files of the game's saved state.
public class StorageFactory {

    // FailCount, LvPlayTime (app.audio.LevelStats)
    public static Preferences batchStore() {
        return PrefsManager.open("BatchData");
    }

    // lv_<level> best stars (LevelCatalog)
    public static Preferences levelStore() {
        return PrefsManager.open("LevelData");
    }

    // item counts I<code>, LFLUT, LFUET (LifeManager, PropType)
    public static Preferences lifeStore() {
        return PrefsManager.open("LifeData");
    }
}
