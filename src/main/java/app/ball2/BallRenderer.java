/*
 * Draws a ball by layering textures. render asks matches whether this renderer applies; if it
 * does, drawLayers passes the base, face and mask textures, with the effect's phase and rotation,
 * to the shared routine in app.ball.BallRenderer. Subclasses either override matches to choose or
 * accept textures, or override render and stack their own layers with drawSprite. The static
 * helpers set up textures for that routine and draw an offset, scaled shadow under a ball. Since
 * matches may swap the three texture fields just before drawing, they act as per-call state.
 */
package app.ball2;

import app.ball.BallEffect;
import app.ball.RollBall;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import tools.AdLogger;

public class BallRenderer {
   /**
    * Shadow offset in pixels, applied after centring in drawGlow; static, so one setting is shared
    * by every renderer.
    */
   public static int offsetX = 10;
   public static int offsetY = -10;
   /**
    * Multiplies the ball's scale in drawGlow, so the shadow is drawn at 90% of the ball's scaled
    * size.
    */
   public static float glowScale = 0.9f;

   /**
    * Base, face and mask layers; drawLayers and drawOverlay log and skip drawing while any of the
    * three is null.
    */
   public Texture ballTexture;
   public Texture faceTexture;
   public Texture maskTexture;
   public boolean enabled;
   public float alpha = 1.0f;
   public float blendAmount = 0.5f;

   public void render(BallEffect b, Batch batch, float a) {
      if (this.matches(b))
         // 统一绘制
         this.drawLayers(b, batch, a);
   }

   public boolean matches(BallEffect e) {
      // Rejects every effect, so a subclass that keeps both this and the base render draws
      // nothing.
      return false;
   }

   public void drawLayers(BallEffect b, Batch batch, float a) {
      // All three layers must be loaded; otherwise this logs the style class, ball kind and the
      // texture values, then returns without drawing.
      if (ballTexture == null ||
            faceTexture == null ||
            maskTexture == null) {
         AdLogger.log(this,
               "未初始化![", b.style.getClass(), "](", b.ball.getKind(), ") ballBase[", ballTexture,
               "] ballFace[", faceTexture, "] ballMask[", maskTexture, "]");
         return;
      }
      app.ball.BallRenderer.drawFace(
            enabled,
            alpha,
            blendAmount,
            batch, a,
            ballTexture,
            faceTexture,
            maskTexture,
            b.getPhase(),
            b.getRotation(),
            b);
   }

   /**
    * Same guard as drawLayers, but calls drawMasked, which does not take the enabled, alpha or
    * blend settings; the blade renderer uses it as its top layer.
    */
   public void drawOverlay(BallEffect b, Batch batch, float a) {
      if (ballTexture == null ||
            faceTexture == null ||
            maskTexture == null) {
         AdLogger.log(this,
               "未初始化![", b.style.getClass(), "](", b.ball.getKind(), ") ballBase[", ballTexture,
               "] ballFace[", faceTexture, "] ballMask[", maskTexture, "]");
         return;
      }
      app.ball.BallRenderer.drawMasked(
            batch, a,
            ballTexture,
            faceTexture,
            maskTexture,
            b.getPhase(),
            b.getRotation(),
            b);
   }

   public void drawSprite(TextureRegion img, BallEffect c, Batch batch, float a) {
      Color color = c.ball.getColor();
      // Tints with the ball's colour and scales that colour's alpha by a; the batch keeps this
      // colour for later draws.
      batch.setColor(color.r, color.g, color.b, color.a * a);
      batch.draw(img,
            c.getX(),
            c.getY(),
            c.getOriginX(),
            c.getOriginY(),
            c.getWidth(),
            c.getHeight(),
            c.getScaleX(),
            c.getScaleY(),
            c.getRotation()); // 绘制特效球
   }

   public static void setLinearFilter(Texture tex) {
      // Checks only the min filter, so a texture whose min filter is already Linear keeps its mag
      // filter.
      Texture.TextureFilter filter = tex.getMinFilter();
      if (filter != Texture.TextureFilter.Linear)
         tex.setFilter(
               Texture.TextureFilter.Linear,
               Texture.TextureFilter.Linear);
   }

   public static void setRepeatWrap(Texture ballFace) {
      // Checks only the U wrap before setting both axes to Repeat.
      Texture.TextureWrap wrap = ballFace.getUWrap();
      if (wrap != Texture.TextureWrap.Repeat)
         ballFace.setWrap(
               Texture.TextureWrap.Repeat,
               Texture.TextureWrap.Repeat);
   }

   public static void drawGlow(RollBall r, Batch batch, float a) {
      Color c = r.getColor();
      // The shadow's opacity is 60% of the ball's alpha times a.
      batch.setColor(c.r, c.g, c.b, c.a * a * 0.6f);
      TextureRegion shadow = app.ball.BallRenderer.getShadowTexture();
      // Centres the shadow region on the ball, then shifts it by offsetX and offsetY. For example,
      // a 100x100 ball at (0,0) with a 60x60 shadow is drawn at (50-30+10, 50-30-10) = (30, 10)
      // and rotates about the region's centre.
      batch.draw(shadow,
            r.getX() + r.getWidth() / 2 - shadow.getRegionWidth() / 2 + offsetX,
            r.getY() + r.getHeight() / 2 - shadow.getRegionHeight() / 2 + offsetY,
            shadow.getRegionWidth() / 2,
            shadow.getRegionHeight() / 2,
            shadow.getRegionWidth(),
            shadow.getRegionHeight(),
            r.getScaleX() * glowScale,
            r.getScaleY() * glowScale,
            0);
   }
}
