package game.effect;

import app.ball.BallBase;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import util.ActorLayout;
import com.badlogic.gdx.utils.Align;

public class LaserEffect extends BallBase {
    public float offset = 0;

    public LaserEffect() {
        setSize(60, 60);
        setOrigin(Align.center);

        SpineActor animation = AssetManager.loadSpine("images/game/effects/ncombo3/shandian_idle/lianjishandian-daiji.json");
        addActor(animation);
        ActorLayout.centerInParent(animation, this);
        // Animation 0 loops for as long as the effect is shown.
        animation.setAnimation(0, true);
    }

    /**
     * The turret makes the same setVisible(false) call before launching a laser; the landing callback
     * passes true.
     */
    public void hide() {
        setVisible(false);
    }
}
