/*
 * Joins a prop's name and an amount into one display string.
 */
package display;

import app.reward.PropType;

public class RewardText {

    // e.g. "Bomb x2"
    public static String describe(PropType type, int amount) {
        return type.getName() + " x" + amount;
    }
}
