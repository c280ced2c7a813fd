/*
 * Reads this insert kind's counts and ratios from the level's snow tables, returning them
 * unchanged, and overrides getWeight.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Snow inserts; getWeight always returns 34.
 */
public class SnowInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getSnowCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getSnowPRs();
    }

    @Override
    public int getWeight() {
        return 34;
    }
}
