/*
 * Insert module reading counts and ratios from the level's spider tables. Its weight is drawn from
 * RandomUtils.randomInt(80, 83), so whether 83 can occur depends on that helper.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;
import tools.RandomUtils;

public class SpiderInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getSpiderCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getSpiderPRs();
    }

    @Override
    public int getWeight() {
        // A new value is drawn on every call, so two calls may return different weights.
        return RandomUtils.randomInt(80, 83);
    }
}
