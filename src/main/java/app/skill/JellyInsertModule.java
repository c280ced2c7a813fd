/*
 * Insert module that takes its counts and ratios from the level's jelly tables. It stays
 * persistent, fires on any ball that is not covered, and sets a hit ball's buffed state to
 * shaking.
 */
package app.skill;

import app.ball.RollBall;
import app.module.BallInsertModule;
import level.Level;

public class JellyInsertModule extends BallInsertModule {
    @Override
    public int[] loadCounts(Level info) {
        return info.getJellyCounts();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getJellyPRs();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public boolean canTrigger(RollBall ball) {
        // Balls bound by a cage are skipped; frozen state does not matter here.
        return !ball.isCovered();
    }

    @Override
    public void onHit(RollBall ball) {
        ball.buffed.setShaking(true);
    }
}
