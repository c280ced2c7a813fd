/*
 * Draws thorn balls by overriding render: each call zeroes the effect's rotation and draws one
 * whole region through drawSprite, picked by the ball's colorGroup.
 */
package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ThornBallRenderer extends BallRenderer {
   public TextureRegion primaryTexture;
   public TextureRegion secondaryTexture;

   public ThornBallRenderer() {
      // Both regions are loaded once when the renderer is built and reused for every ball.
      this.primaryTexture = AssetManager.loadTexture("images/game/ingame/ballappend/nei-chiqiu.png");
      this.secondaryTexture = AssetManager.loadTexture("images/game/ingame/ballappend/nei-chiqiu2.png");
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      // Rotation reset in the effect, so both textures draw upright.
      c.setRotation(0.0f);
      // Only colorGroup 1 gets the primary texture; 0, 2 or negative values get the secondary.
      if (c.ball.colorGroup == 1)
         // 绘制主球
         this.drawSprite(this.primaryTexture, c, batch, a);
      else
         // 绘制副球
         this.drawSprite(this.secondaryTexture, c, batch, a);

   }
}
