/*
 * Draws a dragonfly-styled ball, timed by the effect's age, in four layers from bottom to top: a
 * base sprite, an animated dragonfly effect placed on the ball, an edge sprite and a dot sprite.
 * The ring image's alpha also pulses with that age.
 */
package app.ball2;

import app.ball.BallEffect;
import app.ball.effect.DragonflyEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import util.UiUtils;

public class DragonflyBallRenderer extends BallRenderer {
   public TextureRegion dragonflyBase;
   public TextureRegion dragonflyEdge;
   public TextureRegion dragonflyDot;
   public Image ringEffect;
   public DragonflyEffect dragonflyEffect;

   public DragonflyBallRenderer() {
      this.ringEffect = AssetManager.createSprite("images/game/ingame/ballappend/dragonfly/ball-texiao.png");
      // The effect is fixed at 50x50 before attachTo places it on the ball.
      UiUtils.setSize(this.dragonflyEffect = new DragonflyEffect(), 50.0f, 50.0f);
      dragonflyBase = AssetManager.loadTexture("images/game/ingame/ballappend/dragonfly/ball-di.png");
      dragonflyEdge = AssetManager.loadTexture("images/game/ingame/ballappend/dragonfly/ball-bian.png");
      dragonflyDot = AssetManager.loadTexture("images/game/ingame/ballappend/dragonfly/ball-dian.png");
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      float t = c.getAge();
      // 闪烁透明度
      this.ringEffect.getColor().a = Math.abs(t % 1 - 0.5f) * 2.0f;
      this.dragonflyEffect.setFrameByTime(t);
      // 绘制特效球
      this.drawSprite(dragonflyBase, c, batch, a);
      // 绘制蜻蜓特效
      c.attachTo(dragonflyEffect);
      dragonflyEffect.draw(batch, a);
      // 绘制边框和圆点
      this.drawSprite(dragonflyEdge, c, batch, a);
      this.drawSprite(dragonflyDot, c, batch, a);
   }
}
