/*
 * Draws an ice-styled ball through the base layered path with one fixed set of base, face and mask
 * textures. matches accepts every effect, so render always draws.
 */
package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;

public class IceBallRenderer extends BallRenderer {
   public IceBallRenderer() {
      ballTexture = AssetManager.loadTexture("images/balls/nei-bingdi.png").getTexture();
      faceTexture = AssetManager.loadTexture("images/balls/nei-binghuawen.png").getTexture();
      maskTexture = AssetManager.loadTexture("images/balls/nei-bingzezhao.png").getTexture();
      setRepeatWrap(faceTexture);
      setLinearFilter(faceTexture);
      setLinearFilter(ballTexture);
   }

   @Override
   public boolean matches(BallEffect b) {
      return true;
   }
}
