/*
 * Ice insert module: refresh turns the level's double and triple layer percents into a list with
 * one layer count per pending insert, and each hit gives a ball a layer count drawn from that
 * list.
 */
package app.skill;

import app.ball.RollBall;
import app.module.BallInsertModule;
import level.Level;
import com.badlogic.gdx.utils.Array;
import tools.RandomUtils;

public class IceInsertModule extends BallInsertModule {

    /**
     * Rebuilt by refresh only when the level has layer percents and pending is non-empty;
     * otherwise the previous list is kept.
     */
    public Array<Integer> iceLayers;

    @Override
    public int[] loadCounts(Level info) {
        return info.getIceCounts();
    }

    @Override
    public boolean canTrigger(RollBall ball) {
        return !ball.hasObstacle();
    }

    @Override
    public int[] loadRatios(Level info) {
        return info.getIcePRs();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void refresh(Level info) {
        super.refresh(info);

        // Index 0 is the double-layer percent and index 1 the triple-layer percent; a missing
        // entry counts as zero.
        int[] ratios = info.getIceLayerPRs();
        if (ratios != null) {
            float doubleRatio = ratios.length > 0 ? ratios[0] / 100f : 0;
            float tripleRatio = ratios.length > 1 ? ratios[1] / 100f : 0;

            if (pending != null && pending.size > 0) {
                // E.g. 10 pending with percents 20 and 30 gives 3 triples, 2 doubles and 5
                // singles, 10 entries in all.
                iceLayers = new Array<>(pending.size);

                // Counts truncate, e.g. 7 pending at 30% triple gives 2; whatever is left over
                // becomes single layers.
                int tripleCount = (int) (pending.size * tripleRatio);
                for (int i = 0; i < tripleCount; i++) {
                    iceLayers.add(3);
                }

                // With percents 60 and 60 and 10 pending, this gives 6 triples and 6 doubles, so
                // the list holds 12 entries.
                int doubleCount = (int) (pending.size * doubleRatio);
                for (int i = 0; i < doubleCount; i++) {
                    iceLayers.add(2);
                }

                // If the two percents add up to more than 100, this loop adds nothing.
                for (int i = 0; i < pending.size - tripleCount - doubleCount; i++) {
                    iceLayers.add(1);
                }
            }
        }
    }

    @Override
    public void onHit(RollBall ball) {
        // Requires refresh to have built iceLayers from a non-empty pending list; a random pick
        // follows the mix.
        ball.setIceLevel(iceLayers.get(RandomUtils.nextInt(iceLayers.size)));
    }
}
