/*
 * Draws coloured ball kinds 40 to 43 with a shared base and mask; matches accepts only those kinds
 * and loads the kind's face pattern into the inherited faceTexture before drawing.
 */
package app.ball2;

import app.ball.BallEffect;
import com.badlogic.gdx.graphics.Texture;

import game.core2.AssetManager;

/**
 * Draws ball types 40 to 43. They share one base and one mask texture, and only the face pattern
 * differs per type.
 */
public class TricolorBallRenderer extends BallRenderer {
   /**
    * One face texture per ball kind; they are final and never replaced after construction.
    */
   public final Texture pattern40;
   public final Texture pattern41;
   public final Texture pattern42;
   public final Texture pattern43;

   public TricolorBallRenderer() {
      // Base and mask are assigned only here; matches never changes them, so all four kinds share
      // them.
      this.ballTexture = AssetManager.loadTextureData("images/balls/caiqiu-di.png");
      this.maskTexture = AssetManager.loadTextureData("images/balls/caiqiu-zhezhao.png");
      this.pattern40 = AssetManager.loadTextureData("images/balls/ball40-huawen.png");
      this.pattern41 = AssetManager.loadTextureData("images/balls/ball41-huawen.png");
      this.pattern42 = AssetManager.loadTextureData("images/balls/ball42-huawen.png");
      this.pattern43 = AssetManager.loadTextureData("images/balls/ball43-huawen.png");
      // Only the four face patterns get repeat wrap. The base gets linear filtering only, and the
      // mask gets neither.
      setRepeatWrap(this.pattern40);
      setRepeatWrap(this.pattern41);
      setRepeatWrap(this.pattern42);
      setRepeatWrap(this.pattern43);
      setLinearFilter(this.ballTexture);
      setLinearFilter(this.pattern40);
      setLinearFilter(this.pattern41);
      setLinearFilter(this.pattern42);
      setLinearFilter(this.pattern43);
   }

   @Override
   public boolean matches(BallEffect effect) {
      // Sets faceTexture as a side effect, so it reflects the last matching ball. Any other type
      // returns false and leaves faceTexture unchanged.
      switch (effect.ball.getKind()) {
         case 40:
            this.faceTexture = this.pattern40;
            return true;
         case 41:
            this.faceTexture = this.pattern41;
            return true;
         case 42:
            this.faceTexture = this.pattern42;
            return true;
         case 43:
            this.faceTexture = this.pattern43;
            return true;
         default:
            return false;
      }
   }
}
