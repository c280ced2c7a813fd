/*
 * Manages lives on top of the PropType.Life item count. Preferences-backed stores hold per-index
 * values, a refill timestamp and an unlimited-lives end time. consumeLife does not spend while
 * that end time lies in the future, and when the count is five or more it records the current time
 * in the refill store before using one. formatRemainingTime turns a minute count into short
 * display text.
 */
package game.core2;

import app.reward.PropType;

import util.StringUtils;

import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Preferences;

import prefs.IntStore;
import prefs.LongStore;

import storage.StorageFactory;


public class LifeManager {

    public static LifeManager instance;
    /**
     * Thirty minutes, or 1,800,000 ms.
     */
    public static final long REFILL_MILLIS = TimeUnit.MINUTES.toMillis(30L);
    public static final PropType[] GIFT_ITEMS = {PropType.GP1_Thunder, PropType.GP2_Bomb, PropType.GP3_Meteorolite};

    public final Preferences prefs = StorageFactory.lifeStore();
    public final IntStore lifeStore = new IntStore("I%s", this.prefs);
    public final LongStore refillStore = new LongStore("LFLUT", this.prefs);
    public final LongStore unlimitedStore = new LongStore("LFUET", this.prefs);

    public static int getLife(int index) {
        return getInstance().lifeStore.get(index);
    }

    public static int getLifeLimit() {
        return PropType.Life.getCount();
    }

    public static LifeManager getInstance() {
        if (instance == null) {
            instance = new LifeManager();
        }
        return instance;
    }

    public static boolean hasFullLives() {
        return PropType.Life.getCount() >= 5;
    }

    public static boolean isRefillDue() {
        // True while the current time is before the stored unlimited end time.
        return System.currentTimeMillis() < getInstance().unlimitedStore.get(0L);
    }

    public static void consumeLife() {
        if (isRefillDue()) {
            return;
        }
        if (hasFullLives()) {
            // The refill time is recorded only when spending from five or more, so a spend while
            // already below five keeps the earlier time.
            getInstance().refillStore.set(System.currentTimeMillis());
        }
        PropType.Life.use(1);
    }

    public static LongStore getUnlimitedTimer() {
        return getInstance().unlimitedStore;
    }

    public static void saveLife(int index, int value) {
        // The per-index value is written and flushed at once.
        getInstance().lifeStore.edit(index, value).flush();
    }

    public static String formatRemainingTime(int minutes) {
        if (minutes < 60) {
            return StringUtils.format("%d m", minutes);
        }
        int hours = minutes / 60;
        // Tenths of an hour, truncated. 100 minutes gives 1 hour plus 0.666, so fraction 6 and
        // "1.6 h". 120 minutes gives fraction 0 and "2 h". Anything under 60 stays in minutes,
        // such as "45 m".
        int fraction = (int) (((float) minutes / 60.0f - (float) hours) * 10.0f);
        if (fraction == 0) {
            return StringUtils.format("%d h", hours);
        }
        return StringUtils.format("%d.%d h", hours, fraction);
    }
}
