/*
 * Draws wooden balls with a shared base and one of two face and mask pairs; matches clamps the
 * ball's colorGroup into an index and copies that pair into the inherited faceTexture and
 * maskTexture.
 */
package app.ball2;

import app.ball.BallEffect;
import com.badlogic.gdx.graphics.Texture;

import game.core2.AssetManager;

import com.badlogic.gdx.math.MathUtils;

/**
 * Accepts every ball and picks one of two wood looks. The face and mask at the same index belong
 * together.
 */
public class WoodBallRenderer extends BallRenderer {
   public final Texture[] huawenFrames;
   public final Texture[] zhezhaoFrames;

   public WoodBallRenderer() {
      this.ballTexture = AssetManager.loadTextureData("images/balls/mutong-di.png");
      // File number 2 sits at index 0 and number 1 at index 1. The mask array below uses the same
      // order.
      Texture[] patterns = new Texture[]{
         AssetManager.loadTextureDataFormatted("images/balls/mutong-huawen%d.png", 2),
         AssetManager.loadTextureDataFormatted("images/balls/mutong-huawen%d.png", 1)
      };
      this.huawenFrames = patterns;
      this.zhezhaoFrames = new Texture[]{
         AssetManager.loadTextureDataFormatted("images/balls/mutong-zhezhao%d.png", 2),
         AssetManager.loadTextureDataFormatted("images/balls/mutong-zhezhao%d.png", 1)
      };
      setLinearFilter(this.ballTexture);

      // Only the face frames get filtering and repeat wrap. The mask frames stay as loaded.
      for (int i = 0; i < this.huawenFrames.length; i++) {
         setLinearFilter(this.huawenFrames[i]);
         setRepeatWrap(this.huawenFrames[i]);
      }

      // Set explicitly here; the other renderers in this document leave enabled as inherited.
      this.enabled = true;
   }

   @Override
   public boolean matches(BallEffect effect) {
      // Both arrays hold two entries, so this index must be 0 or 1.
      int frame = MathUtils.clamp(effect.ball.colorGroup, 0, 1);
      this.faceTexture = this.huawenFrames[frame];
      // The pair stays set in the shared fields until the next matches call.
      this.maskTexture = this.zhezhaoFrames[frame];
      // Always true, so this renderer matches any ball it is asked about.
      return true;
   }
}
