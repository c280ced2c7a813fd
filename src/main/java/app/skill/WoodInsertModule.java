/*
 * Returns the level's wood count and ratio arrays unchanged to BallInsertModule and overrides
 * getWeight with a constant.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Wood inserts; getWeight always returns 90.
 */
public class WoodInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getWoodCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getWoodPRs();
    }

    @Override
    public int getWeight() {
        return 90;
    }
}
