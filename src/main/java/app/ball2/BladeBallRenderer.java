/*
 * Draws a blade-styled ball in three layers: a base sprite, an animated effect placed on the ball,
 * and then the masked pattern layer drawn by drawOverlay. matches chooses the pattern from the
 * ball's colour group. It remembers the last group, so faceTexture is swapped only when the group
 * changes.
 */
package app.ball2;

import app.ball.BallEffect;
import app.ball.effect.ButterflyEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import util.UiUtils;

public class BladeBallRenderer extends BallRenderer {
   public int lastIndex;
   public TextureRegion bladeBase;
   public Texture[] bladePatterns;
   public ButterflyEffect bladeEffect;

   public BladeBallRenderer() {
      // 剑
      ballTexture = (bladeBase = AssetManager.loadTexture("images/balls/sj1-di.png")).getTexture();
      maskTexture = AssetManager.loadTexture("images/balls/jian-zhezhao.png").getTexture();
      bladePatterns = new Texture[]{
            AssetManager.loadTexture("images/balls/jian-huawen1.png").getTexture(),
            AssetManager.loadTexture("images/balls/jian-huawen2.png").getTexture(),
            AssetManager.loadTexture("images/balls/jian-huawen3.png").getTexture()
      };
      setLinearFilter(ballTexture);
      // The patterns are used as the face layer, so they get repeat wrapping as well as linear
      // filtering.
      for (int i = 0; i < bladePatterns.length; i++) {
         setLinearFilter(bladePatterns[i]);
         setRepeatWrap(bladePatterns[i]);
      }
      // 剑表情
      bladeEffect = new ButterflyEffect();
      UiUtils.resize(bladeEffect, 40.0f);
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      if (this.matches(c)) {
         bladeEffect.setFrameByTime(c.getAge());
         // 绘制特效球
         drawSprite(bladeBase, c, batch, a);
         // 绘制特效球表情
         c.attachTo(bladeEffect);
         bladeEffect.draw(batch, a);
         // 绘制特效球
         drawOverlay(c, batch, a);
      }
   }

   @Override
   public boolean matches(BallEffect c) {
      int value = c.ball.colorGroup;
      // A colour group of zero or below skips the whole ball.
      if (value <= 0) {
         return false;
      }
      // 数值变化时按数值选择花纹
      if (lastIndex != value) {
         lastIndex = value;
         // Maps the group to a pattern index: group 1 gives 2, group 2 gives 1, and group 3 or
         // higher clamps to 0.
         value = MathUtils.clamp(3 - value, 0, 2);
         faceTexture = bladePatterns[value];
      }
      return true;
   }

}
