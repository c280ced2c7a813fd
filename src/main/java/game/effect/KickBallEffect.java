/*
 * A 60 by 60 ball actor showing one centred static sprite, used by the turret for the CAIQIU shot.
 */
package game.effect;

import app.ball.BallBase;
import game.core2.AssetManager;
import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class KickBallEffect extends BallBase {

    public KickBallEffect() {
        setSize(60, 60);
        setOrigin(Align.center);
        Image animation = AssetManager.createSprite("images/game/effects/combo3/lianji-mofaqiu.png");
        addActor(animation);
        ActorLayout.centerInParent(animation, this);
    }
}
