/*
 * Draws a slice of a region into a rectangle with the actor's colour, for fills that grow with a
 * ratio.
 */
package util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Draws part of a region (a progress fill) with the actor's colour, unrotated. */
public class DrawUtils extends tools.DrawUtil {

    /** The texture rectangle srcX, srcY, srcWidth, srcHeight is drawn into x, y, width, height. */
    public static void drawHorizontal(Batch batch, float parentAlpha, TextureRegion region, Actor actor,
            float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight) {
        setColor(batch, parentAlpha, actor);
        // Source coordinates are in texture pixels, not region-relative, and no flip is applied.
        batch.draw(region.getTexture(), x, y, width, height, srcX, srcY, srcWidth, srcHeight, false, false);
    }

    /** The bottom part, ratio of the height, of the region. */
    public static void drawVertical(Batch batch, float parentAlpha, TextureRegion region, Actor actor,
            float x, float y, float width, float height, float ratio) {
        // Region height 100 with ratio 0.3 gives 30 rows; texture y grows downward, so they start
        // at regionY + 70, the region's bottom, and are drawn into height*0.3.
        int srcHeight = (int) (region.getRegionHeight() * ratio);
        drawHorizontal(batch, parentAlpha, region, actor, x, y, width, height * ratio, region.getRegionX(),
                region.getRegionY() + region.getRegionHeight() - srcHeight, region.getRegionWidth(), srcHeight);
    }
}
