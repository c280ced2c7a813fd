/*
 * Builds a 60 by 60 ball actor showing a looping Spine arrow animation with its root bone turned
 * 90 degrees. The turret puts it in the barrel for an ARROW shot and for each pending arrow.
 */
package game.effect;

import app.ball.BallBase;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import util.ActorLayout;
import com.badlogic.gdx.utils.Align;

public class ArrowComboEffect extends BallBase {
    public SpineActor animation;

    public ArrowComboEffect() {
        setSize(60, 60);
        setOrigin(Align.center);
        animation = AssetManager.loadSpine("images/game/effects/combo2/lianji-jiantou-daiji.json");
        addActor(animation);
        animation.setAnimation(0, true);
        ActorLayout.centerInParent(animation, this);
        // After centring, this shifts the animation 30 units right, half the actor's width, so it
        // sits off-centre along x.
        animation.moveBy(30, 0);

        // 骨架根骨骼旋转 90 度
        animation.getSkeleton().getRootBone().setRotation(90);
    }
}
