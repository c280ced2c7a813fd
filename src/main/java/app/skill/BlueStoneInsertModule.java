/*
 * Blue-stone insert module: the level supplies counts and ratios, and trigger and hit behaviour
 * come from BallInsertModule without overrides.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Blue stone inserts; getWeight always returns 21.
 */
public class BlueStoneInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getBlueStoneCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getBlueStonePRs();
    }

    @Override
    public int getWeight() {
        return 21;
    }
}
