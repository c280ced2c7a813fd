/*
 * Draws a bee-styled ball as three stacked layers chosen by the ball's display index: a body
 * frame, an animated bee effect placed on the ball, and a cover frame on top. The constructor
 * builds all four frame pairs and effects, and render reuses them.
 */
package app.ball2;

import app.ball.BallEffect;
import app.ball.effect.BeeEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import util.UiUtils;

public class BeeBallRenderer extends BallRenderer {
   public final TextureRegion[] bodyFrames = new TextureRegion[4];
   public final TextureRegion[] coverFrames = new TextureRegion[4];
   public final BeeEffect[] glowEffects = new BeeEffect[4];

   public BeeBallRenderer() {
      // Counts from 1 because the asset names and BeeEffect take one-based numbers; each result is
      // stored at i-1.
      for (int i = 1; i <= 4; i++) {
         this.bodyFrames[i - 1] = AssetManager.loadTextureFormatted("images/game/ingame/ballappend/bee/mf%d-di.png", i);
         this.coverFrames[i - 1] = AssetManager.loadTextureFormatted("images/game/ingame/ballappend/bee/mf%d-zhezhao.png", i);
         this.glowEffects[i - 1] = new BeeEffect(i);
         UiUtils.resize(glowEffects[i - 1], 50.0f);
      }
   }

   @Override
   public void render(BallEffect b, Batch batch, float a) {
      int index = b.ball.getDisplayIndex();
      // Assets exist only for indexes 0 to 3, so any other index draws nothing.
      if (index > 3 || index < 0)
         return;
      BeeEffect effect = glowEffects[index];
      // The frame comes from the effect's own age, so each ball animates from its own start.
      effect.setFrameByTime(b.getAge());
      // 绘制特效球
      this.drawSprite(bodyFrames[index], b, batch, a);
      // 绘制蜜蜂特效
      b.attachTo(effect);
      effect.draw(batch, a);
      // 绘制特效球
      this.drawSprite(coverFrames[index], b, batch, a);
   }

}
