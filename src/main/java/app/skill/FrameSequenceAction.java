package app.skill;

import app.module.BallInsertModule;
import level.Level;

public class FrameSequenceAction extends BallInsertModule {

    public int[] idleFrames = new int[]{1};

    public int[] activeFrames = null;

    @Override
    public int[] loadCounts(Level info) {
        // The level is ignored; counts stay null until activeFrames is assigned, and ratios
        // default to {1}.
        return this.activeFrames;
    }

    @Override
    public int[] loadRatios(Level info) {
        return this.idleFrames;
    }

    @Override
    public int getWeight() {
        return 60;
    }
}
