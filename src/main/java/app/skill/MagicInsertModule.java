/*
 * Passes the level's magic count and ratio arrays straight to BallInsertModule and replaces
 * getWeight with a constant.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Magic inserts; getWeight always returns 92.
 */
public class MagicInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getMagicCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getMagicPRs();
    }

    @Override
    public int getWeight() {
        return 92;
    }
}
