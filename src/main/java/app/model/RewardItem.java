/*
 * Immutable pair of an item type and an amount; getName gives only the count text, not the type's
 * name.
 */
package app.model;

import app.reward.PropType;

public class RewardItem {
    public final PropType type;
    public final int amount;

    public RewardItem(PropType type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public PropType getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    // Count text shown beside the item icon, e.g. "x2".
    public String getName() {
        return "x" + amount;
    }
}
