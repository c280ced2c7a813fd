/*
 * Draws an owl-styled ball with one Spine animation that all instances share through static
 * fields; the first constructor loads it. render passes the ball to ActorLayout.setBallStyle on
 * the shared actor, poses it at the ball's age with act(0), places it on the ball and draws it.
 */
package app.ball2;

import com.esotericsoftware.spine.AnimationState;
import app.ball.BallEffect;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import util.ActorLayout;

public class OwlBallRenderer extends BallRenderer {
   public static SpineActor owlAnim;
   public static AnimationState.TrackEntry owlPose;

   public OwlBallRenderer() {
      if (owlAnim == null) {
         owlAnim = AssetManager.loadSpine("images/game/balleffect/ball_owl/cat.json");
         owlAnim.setAnimation(1, true);
         owlPose = owlAnim.getAnimationState().getTracks().get(0);
      }
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      ActorLayout.setBallStyle(owlAnim, c.ball);
      owlPose.setTrackTime(c.getAge());
      owlAnim.act(0);
      c.attachTo(owlAnim);
      owlAnim.draw(batch, a);
   }
}
