/*
 * Glowworm insert module: counts and ratios come from the level, every ball is eligible, it
 * reports itself persistent, and a hit turns on the ball's sparkle.
 */
package app.skill;

import app.ball.RollBall;
import app.module.BallInsertModule;
import level.Level;

public class GlowwormInsertModule extends BallInsertModule {

    @Override
    public int[] loadCounts(Level info) {
        return info.getGlowwormCounts();
    }

    @Override
    public boolean canTrigger(RollBall ball) {
        // Unlike most inserts here, frozen balls stay eligible, so any ball may be made to
        // sparkle.
        return true;
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getGlowwormPRs();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onHit(RollBall ball) {
        ball.setSparkle(true);
    }
}
