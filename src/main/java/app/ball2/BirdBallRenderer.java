/*
 * Draws a bird-styled ball with one Spine animation that all instances share through static
 * fields. The first constructor loads it. render sets the track to the ball's age, applies that
 * pose with act(0), places the actor on the ball and draws it.
 */
package app.ball2;

import com.esotericsoftware.spine.AnimationState;
import app.ball.BallEffect;
import geometry.polygon.SpineActor;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;

public class BirdBallRenderer extends BallRenderer {
   public static SpineActor birdAnim;
   public static AnimationState.TrackEntry birdAnimPart;

   public BirdBallRenderer() {
      if (BirdBallRenderer.birdAnim == null) {
         BirdBallRenderer.birdAnim = AssetManager.loadSpine("images/game/balleffect/ball_bird/niaoqiu.json");
         BirdBallRenderer.birdAnim.setAnimation(1, true);
         BirdBallRenderer.birdAnimPart = BirdBallRenderer.birdAnim.getAnimationState().getTracks().get(0);
      }
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      // Setting the track time and then calling act with zero delta poses the animation for this
      // ball without advancing it, so balls of different ages can share one actor.
      BirdBallRenderer.birdAnimPart.setTrackTime(c.getAge());
      BirdBallRenderer.birdAnim.act(0);
      c.attachTo(BirdBallRenderer.birdAnim);
      BirdBallRenderer.birdAnim.draw(batch, a);
   }
}
