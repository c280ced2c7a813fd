package game.effect;

import app.ball.BallBase;
import game.core2.Assets;
import geometry.polygon.SpineActor;
import util.Index;

public class LaserEffect extends BallBase {
    public float offset = 0;

    public LaserEffect() {
        j1(60, 60);
        a1(1);

        SpineActor animation = Assets.createSpine("images/game/effects/ncombo3/shandian_idle/lianjishandian-daiji.json");
        w1(animation);
        Index.center(animation, this);
        // Animation 0 loops for as long as the effect is shown.
        animation.setAnimation(0, true);
    }

    /**
     * The turret makes the same n1(false) call before launching a laser; the landing callback
     * passes true.
     */
    public void hide() {
        n1(false);
    }
}
