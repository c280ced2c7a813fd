/*
 * Draws a lightning-styled ball. With colour group 0, it poses a Spine animation at the ball's age
 * and draws it on the ball; otherwise it draws a static fire sprite. Unlike the bird and owl
 * renderers, each instance loads its own animation.
 */
package app.ball2;

import com.esotericsoftware.spine.AnimationState;
import app.ball.BallEffect;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LightningBallRenderer extends BallRenderer {
   public TextureRegion fireTexture;
   public SpineActor lightningAnim;
   public AnimationState.TrackEntry lightningPose;

   public LightningBallRenderer() {
      this.fireTexture = AssetManager.loadTexture("images/game/ingame/ballappend/nei-huoqiu.png");
      (this.lightningAnim = AssetManager.loadSpine("images/game/ingame/ballappend/lightning/sd-daiji-dongxiao.json")).setAnimation(0, true);
      this.lightningPose = this.lightningAnim.getAnimationState().getTracks().get(0);
   }

   @Override
   public void render(BallEffect b, Batch batch, float a) {
      // 绘制闪电球
      if (b.ball.colorGroup == 0) {
         // 闪电需要复制到球的位置
         lightningPose.setTrackTime(b.getAge());
         // Calling act with zero delta applies the track time just set without advancing it.
         this.lightningAnim.act(0.0f);
         b.attachTo(this.lightningAnim);
         this.lightningAnim.draw(batch, a);
      } else {
         // 绘制火球
         drawSprite(this.fireTexture, b, batch, a);
      }

   }
}
