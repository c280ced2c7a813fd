/*
 * Colour-change insert module: counts, ratios and percents come from the level, balls with an
 * obstacle are skipped, and a hit starts the ball's timer for discolorTime, then applies the
 * inherited limit.
 */
package app.skill;

import app.ball.RollBall;
import app.module.PercentInsertModule;
import level.Level;

public class ColorChangeInsertModule extends PercentInsertModule {
    /**
     * This default of 4 holds only until refresh copies the level's discolor time into it.
     */
    public float discolorTime = 4f;

    @Override
    public int[] loadCounts(Level info) {
        return info.getColorChangeCounts();
    }

    @Override
    public boolean canTrigger(RollBall ball) {
        return !ball.hasObstacle();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getColorChangePRs();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onHit(RollBall ball) {
        // The timer length comes from discolorTime, so refresh must run before hits for the level's value
        // to apply.
        ball.setTimerDuration(discolorTime);
        // Runs after the timer is set; applyLimit comes from PercentInsertModule.
        applyLimit(ball);
    }

    @Override
    public void refresh(Level info) {
        super.refresh(info);
        discolorTime = info.getDiscolorTime();
    }

    @Override
    public int[] loadPercents(Level info) {
        // The percents are read from the level's colour-change ice-layer list.
        return info.getColorChangeIceLayerPRs();
    }
}
