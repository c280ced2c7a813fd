/*
 * Thin wrappers over MathUtils.random plus a weighted pick.
 */
package tools;

import com.badlogic.gdx.math.MathUtils;

public class RandomUtils {
    // 0 .. n-1
    public static int nextInt(int n) {
        // MathUtils.random(range) includes range, hence n - 1; n must be at least 1.
        return MathUtils.random(n - 1);
    }

    // min .. max inclusive
    public static int randomInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    public static float range(float min, float max) {
        return MathUtils.random(min, max);
    }

    // index picked with probability weight / sum of weights
    public static int pickWeighted(int[] weights) {
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        // For weights {1, 3} the total is 4: roll 0 gives index 0, while roll 2 gives 2-1=1 and
        // then 1-3=-2, so index 1.
        int roll = nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            if (roll < 0) {
                return i;
            }
        }
        // Only reached when no roll goes below zero, such as with all-zero weights.
        return weights.length - 1;
    }
}
