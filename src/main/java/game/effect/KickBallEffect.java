package game.effect;

import app.ball.BallBase;
import game.core2.Assets;
import util.Index;

/**
 * Static sprite shown in the barrel for a CAIQIU shot, with no animation.
 */
public class KickBallEffect extends BallBase {

    public KickBallEffect() {
        j1(60, 60);
        a1(1);
        i2.d_2 animation = Assets.createSprite("images/game/effects/combo3/lianji-mofaqiu.png");
        w1(animation);
        Index.center(animation, this);
    }
}
