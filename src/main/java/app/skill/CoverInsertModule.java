/*
 * Cover insert module: counts and ratios come from the level, balls with an obstacle are refused,
 * it reports itself persistent, and a hit sets the ball's cover level to 1.
 */
package app.skill;

import app.ball.RollBall;
import app.module.BallInsertModule;
import level.Level;

/**
 * Inserts driven by cover counts and ratios; frozen balls are skipped and a hit sets one cage
 * layer.
 */
public class CoverInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getCoverCounts();
    }

    @Override
    public boolean canTrigger(RollBall ball) {
        return !ball.hasObstacle();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getCoverPRs();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onHit(RollBall ball) {
        ball.setCoverLevel(1);
    }
}
