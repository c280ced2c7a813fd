/*
 * Mutable list of reward items.
 */
package app.model;

import com.badlogic.gdx.utils.Array;

public class RewardBundle {
    public final Array<RewardItem> items = new Array<RewardItem>();

    /**
     * Items keep argument order; calling with no items gives an empty bundle.
     */
    public static RewardBundle of(RewardItem... items) {
        RewardBundle bundle = new RewardBundle();
        bundle.items.addAll(items);
        return bundle;
    }
}
