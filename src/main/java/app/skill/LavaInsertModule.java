/*
 * Hands BallInsertModule the level's lava count and ratio arrays exactly as the level returns
 * them, and overrides getWeight.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Lava inserts; getWeight always returns 25.
 */
public class LavaInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getLavaCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getLavaPRs();
    }

    @Override
    public int getWeight() {
        return 25;
    }
}
