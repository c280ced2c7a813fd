/*
 * Cage insert module: counts and ratios come from the level, balls with an obstacle are not
 * eligible, it reports itself persistent, and a hit sets the ball's cage level to 1.
 */
package app.skill;

import app.ball.RollBall;
import app.module.BallInsertModule;
import level.Level;

/**
 * Inserts driven by the level's cage counts and ratios; a hit sets the ball's ice layers to one.
 */
public class CageInsertModule extends BallInsertModule {

    @Override
    public int[] loadCounts(Level info) {
        return info.getCageCounts();
    }

    @Override
    public boolean canTrigger(RollBall ball) {
        return !ball.hasObstacle();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getCagePRs();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onHit(RollBall ball) {
        ball.setCageLevel(1);
    }
}
