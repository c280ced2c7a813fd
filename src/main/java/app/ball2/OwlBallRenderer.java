package app.ball2;

import anim.SpineState;
import app.ball.BallEffect;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import render.Batch;
import support.Index;

/**
 * One static animation is shared by every instance and loaded once.
 */
public class OwlBallRenderer extends BallRenderer {
   public static SpineActor owlAnim;
   public static SpineState.SpineTrack owlPose;

   public OwlBallRenderer() {
      if (owlAnim == null) {
         owlAnim = AssetManager.loadMusic("images/game/balleffect/ball_owl/cat.json");
         owlAnim.setAnimation(1, true);
         owlPose = (SpineState.SpineTrack) owlAnim.getState().getTracks().get(0);
      }
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      // Style is set for each ball before posing, because the shared skeleton still holds the
      // previous ball's state.
      Index.setBallStyle(owlAnim, c.ball);
      owlPose.setTime(c.getAge());
      owlAnim.act(0);
      c.attachTo(owlAnim);
      owlAnim.draw(batch, a);
   }
}
