/*
 * Draws stone balls from one shared base texture plus one of two face and mask pairs; matches
 * picks the pair from the ball's colorGroup and stores it in the inherited faceTexture and
 * maskTexture fields before drawing.
 */
package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.Texture;

/**
 * One shared base with two face and mask pairs, chosen per ball.
 */
public class BlueStoneBallRenderer extends BallRenderer {
   public Texture pattern1;
   public Texture mask1;
   public Texture pattern2;
   public Texture mask2;

   public BlueStoneBallRenderer() {
      // Loaded once per renderer instance, so every ball drawn by it shares these textures.
      ballTexture = AssetManager.loadTextureData("images/balls/sj1-di.png");
      pattern2 = AssetManager.loadTextureData("images/balls/sj2-huawen.png");
      mask2 = AssetManager.loadTextureData("images/balls/sj2-zhezhao.png");
      pattern1 = AssetManager.loadTextureData("images/balls/sj1-huawen.png");
      mask1 = AssetManager.loadTextureData("images/balls/sj1-zhezhao.png");
      // Base and faces are filtered and faces wrapped; masks stay as loaded.
      setLinearFilter(ballTexture);
      setLinearFilter(pattern2);
      setLinearFilter(pattern1);
      setRepeatWrap(pattern2);
      setRepeatWrap(pattern1);
   }

   @Override
   public boolean matches(BallEffect materialProvider) {
      // colorGroup above 0 uses set 1, zero or negative uses set 2. Always matches, so every ball
      // is drawn.
      if (materialProvider.ball.colorGroup > 0) {
         // Because these fields are shared, the chosen pair stays set until the next matches call.
         faceTexture = pattern1;
         maskTexture = mask1;
      } else {
         faceTexture = pattern2;
         maskTexture = mask2;
      }
      return true;
   }
}
