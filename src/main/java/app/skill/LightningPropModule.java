/*
 * Insert module driven by its own public fields instead of the level. Whatever arrays are assigned
 * to counts and ratios are returned as they are, the same objects on every call, and the weight is
 * fixed at 60.
 */
package app.skill;

import app.module.BallInsertModule;
import level.Level;

public class LightningPropModule extends BallInsertModule {

    public int[] ratios = new int[]{1};

    public int[] counts = null;

    @Override
    public int[] loadCounts(Level info) {
        // The level is ignored; counts stays null until it is assigned, and ratios
        // default to {1}.
        return this.counts;
    }

    @Override
    public int[] loadRatios(Level info) {
        return this.ratios;
    }

    @Override
    public int getWeight() {
        return 60;
    }
}
