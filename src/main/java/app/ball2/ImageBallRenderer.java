/*
 * Draws a ball as a single image loaded from the given path. Before drawing, it sets the effect's
 * own rotation to zero, so the image stays upright.
 */
package app.ball2;

import app.ball.BallEffect;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ImageBallRenderer extends BallRenderer {
   public TextureRegion image;

   public ImageBallRenderer(String path) {
      image = AssetManager.loadTexture(path);
   }

   @Override
   public void render(BallEffect c, Batch batch, float a) {
      c.setRotation(0);
      drawSprite(image, c, batch, a);
   }
}
