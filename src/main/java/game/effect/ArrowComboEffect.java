package game.effect;

import app.ball.BallBase;
import game.core2.Assets;
import geometry.polygon.SpineActor;
import util.Index;

/**
 * Looping idle animation for an arrow shot; the turret places one per ARROW shot and one per
 * pending arrow.
 */
public class ArrowComboEffect extends BallBase {
    public SpineActor animation;

    public ArrowComboEffect() {
        j1(60, 60);
        a1(1);
        animation = Assets.createSpine("images/game/effects/combo2/lianji-jiantou-daiji.json");
        w1(animation);
        animation.setAnimation(0, true);
        Index.center(animation, this);
        animation.M0(30, 0);

        // 骨架根骨骼旋转 90 度
        animation.getSkeleton().h().i(90);
    }
}
