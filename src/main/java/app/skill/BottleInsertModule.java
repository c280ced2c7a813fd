/*
 * Bottle insert module: counts and ratios come from the level, and the other behaviour is
 * inherited from BallInsertModule.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Bottle inserts; getWeight always returns 35.
 */
public class BottleInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getBottleCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getBottlePRs();
    }

    @Override
    public int getWeight() {
        return 35;
    }
}
