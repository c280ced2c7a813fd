/*
 * Feeds PercentInsertModule three level tables: the tri-color counts and ratios, plus a percent
 * table from loadPercents. All three arrays are returned directly from the level, without copying
 * or checks.
 */
package app.skill;

import app.module.PercentInsertModule;
import level.Level;

/**
 * Tri-color inserts with a fixed weight of 40; percents come from the tri-color ice layer table.
 */
public class TriColorInsertModule extends PercentInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getTriColorCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getTriColorPRs();
    }

    @Override
    public int[] loadPercents(Level info) {
        return info.getTriColorIceLayerPRs();
    }

    @Override
    public int getWeight() {
        return 40;
    }
}
