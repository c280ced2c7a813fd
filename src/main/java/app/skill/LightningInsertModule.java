/*
 * Supplies the level's lightning count and ratio arrays unchanged to BallInsertModule and gives
 * this insert kind its own getWeight.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

/**
 * Lightning inserts; getWeight always returns 60.
 */
public class LightningInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getLightningCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getLightningPRs();
    }

    @Override
    public int getWeight() {
        return 60;
    }
}
