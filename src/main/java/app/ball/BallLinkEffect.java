/*
 * Draws a glow for each listed ball that is visible and has a higher z-index than this actor,
 * using the shared glow routine from the style renderers.
 */
package app.ball;


import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class BallLinkEffect extends Actor {

    public final Array<RollBall> balls = new Array<RollBall>();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int zIndex = getZIndex();
        for (int i = 0; i < balls.size; i++) {
            RollBall ball = balls.get(i);
            if (ball.isVisible() && ball.getZIndex() > zIndex) {
                app.ball2.BallRenderer.drawGlow(ball,batch, parentAlpha);
            }
        }
    }


}
