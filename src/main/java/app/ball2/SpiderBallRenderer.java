/*
 * Draws a spider-styled ball as an animated spider effect chosen by display index. A web sprite is
 * drawn over it when the colour group is positive. The constructor creates the four effects once,
 * and render sets the frame from the ball's age before each draw.
 */
package app.ball2;

import app.ball.BallEffect;
import app.ball.effect.SpiderEffect;
import app.widgets.FrameAnimationActor;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpiderBallRenderer extends BallRenderer {
   public final TextureRegion webTexture = AssetManager.loadTexture("images/game/ingame/ballappend/spider/zhizhuwang.png");
   public final SpiderEffect[] spiderEffects = new SpiderEffect[4];

   public SpiderBallRenderer() {
      for (int i = 0; i < spiderEffects.length; i++) {
         spiderEffects[i] = new SpiderEffect(i);
      }
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      int index = c.ball.getDisplayIndex();
      // Effects exist only for indexes 0 to 3, so any other index draws nothing.
      if (index > 3 || index < 0)
         return;
      FrameAnimationActor selectFrame = spiderEffects[index];
      selectFrame.setFrameByTime(c.getAge());
      // 绘制蜘蛛头像
      c.attachTo(selectFrame);
      selectFrame.draw(batch, a);
      // 绘制蜘蛛网
      if (c.ball.colorGroup > 0)
         drawSprite(webTexture, c, batch, a);
   }
}
