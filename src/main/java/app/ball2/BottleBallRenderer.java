/*
 * Draws a bottle-styled ball as a base sprite, an optional charge bar and a cover sprite. The bar
 * is drawn only when the ball has a drop target. The target selects the bar, the colour group sets
 * how full it is, and the effect's age sets its progress.
 */
package app.ball2;

import app.ball.BallEffect;
import app.ui.skill.ChargeBar;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import util.StringUtils;

public class BottleBallRenderer extends BallRenderer {
   public final TextureRegion bottleBase = AssetManager.loadTexture("images/game/ingame/ballappend/bottle/nei-paodi.png");
   public final TextureRegion bottleCover = AssetManager.loadTexture("images/game/ingame/ballappend/bottle/nei-paozhezhao.png");
   public final ChargeBar[] sparkFrames = new ChargeBar[5];

   public BottleBallRenderer() {
      // Builds five bars from sheets numbered 1 to 5; getDropTarget indexes this array directly,
      // so it must return 0 to 4.
      for (int i = 0; i < this.sparkFrames.length; i++) {
         TextureRegionDrawable frame = AssetManager.getSpriteSheet(StringUtils.format("images/balls/nei-qiu%d-1.png", (i + 1)));
         this.sparkFrames[i] = new ChargeBar(frame);
      }
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      this.drawSprite(bottleBase, c, batch, a);

      if (!c.ball.hasNoDrop()) {
         int n = c.ball.getDropTarget();
         ChargeBar effect = this.sparkFrames[n];
         // The fill is the colour group divided by four; for example, group 2 fills half the bar.
         effect.setFillRatio(c.ball.colorGroup / 4.0f);
         effect.setProgress(c.getAge());
         // 把进度条放到球的位置
         c.attachTo(effect);
         effect.draw(batch, a);
      }

      this.drawSprite(bottleCover, c, batch, a);
   }
}
