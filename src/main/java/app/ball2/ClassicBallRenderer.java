/*
 * Draws the five classic ball styles through the base layered path. The constructor loads a base,
 * face and mask texture for each style. Before drawLayers runs, matches copies the set for the
 * effect's style id into the shared fields.
 */
package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import util.StringUtils;

public class ClassicBallRenderer extends BallRenderer {
   public final Texture[] ballTextures = new Texture[5];
   public final Texture[] faceTextures = new Texture[5];
   public final Texture[] maskTextures = new Texture[5];

   public ClassicBallRenderer() {
      for (int i = 1; i <= 5; i++) {
         ballTextures[i - 1] = AssetManager.loadTexture(StringUtils.format("images/balls/nei-qiu%d-%d.png", i, 1)).getTexture();
         faceTextures[i - 1] = AssetManager.loadTexture(StringUtils.format("images/balls/nei-qiu%d-%d.png", i, 2)).getTexture();
         maskTextures[i - 1] = AssetManager.loadTexture(StringUtils.format("images/balls/nei-qiu%d-%d.png", i, 3)).getTexture();
         // The face layer gets repeat wrapping and linear filtering, the base gets linear
         // filtering only, and masks keep their defaults.
         setRepeatWrap(faceTextures[i - 1]);
         setLinearFilter(faceTextures[i - 1]);
         setLinearFilter(ballTextures[i - 1]);
      }
   }

   @Override
   public boolean matches(BallEffect c) {
      int index = c.getStyleId();
      // Style ids outside 0 to 4 leave the fields unchanged and draw nothing.
      if (index >= 0 && index < 5) {
         ballTexture = ballTextures[index];
         faceTexture = faceTextures[index];
         maskTexture = maskTextures[index];
         return true;
      }
      return false;
   }
}
