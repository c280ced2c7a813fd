package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;

/**
 * Always matches, so every skull ball gets the layered draw.
 */
public class SkullBallRenderer extends BallRenderer {
   public SkullBallRenderer() {
      ballTexture = AssetManager.loadTexture("images/balls/nei-kulou.png").getTexture();
      faceTexture = AssetManager.loadTexture("images/balls/nei-kulouhuawen.png").getTexture();
      maskTexture = AssetManager.loadTexture("images/balls/nei-kulouzhezhao.png").getTexture();
      // Face is wrapped and filtered, base filtered; the mask is left as loaded.
      setRepeatWrap(faceTexture);
      setLinearFilter(faceTexture);
      setLinearFilter(ballTexture);
   }

   @Override
   public boolean matches(BallEffect materialProvider) {
      return true;
   }
}
