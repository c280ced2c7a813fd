package app.ball;

import app.ball2.BallRenderer2;
import gfx.Texture2DBatch;
import scene.Actor;
import util.ObjectList;

public class BallLinkEffect extends Actor {

    public final ObjectList<RollBall> balls = new ObjectList<RollBall>();

    @Override
    public void draw(Texture2DBatch batch, float parentAlpha) {
        // Glow is drawn here only for visible balls above this actor in z-order.
        int zIndex = getZIndex();
        for (int i = 0; i < balls.size; i++) {
            RollBall ball = balls.get(i);
            if (ball.isVisible() && ball.getZIndex() > zIndex) {
                BallRenderer2.drawGlow(ball,batch, parentAlpha);
            }
        }
    }


}
