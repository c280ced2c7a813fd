/*
 * Draws the cover layer over balls that have one, using the same fixed base, face and mask
 * textures for every such ball.
 */
package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;

/**
 * Uses the inherited layered render with fixed textures.
 */
public class CoverBallRenderer extends BallRenderer {
   public CoverBallRenderer() {
      // getTexture takes the region's whole backing texture rather than just the region's bounds.
      ballTexture = AssetManager.loadTexture("images/balls/longzi-di.png").getTexture();
      faceTexture = AssetManager.loadTexture("images/balls/longzi-huawen.png").getTexture();
      maskTexture = AssetManager.loadTexture("images/balls/longzi-zhezhao.png").getTexture();
      setRepeatWrap(faceTexture);
      setLinearFilter(faceTexture);
      setLinearFilter(ballTexture);
   }

   @Override
   public boolean matches(BallEffect b) {
      // Drawn only while the ball holds at least one cover layer.
      return b.ball.buffed.getCoverLevel() > 0;
   }
}
