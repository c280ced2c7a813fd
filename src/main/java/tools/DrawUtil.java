/*
 * Shared helpers that draw a region over an actor with the actor's colour.
 */
package tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Draws a region over an actor with the actor's colour, origin, scale and rotation. */
public class DrawUtil {

    public static void setColor(Batch batch, float parentAlpha, Actor actor) {
        Color color = actor.getColor();
        // The actor's alpha is scaled by the parent's, so a half-faded group halves its children's
        // alpha. The batch colour stays changed after the call.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    }

    public static void draw(Batch batch, float parentAlpha, TextureRegion region, Actor actor) {
        setColor(batch, parentAlpha, actor);
        // The region fills the actor's box and is scaled and rotated about the actor's origin.
        batch.draw(region, actor.getX(), actor.getY(), actor.getOriginX(), actor.getOriginY(),
                actor.getWidth(), actor.getHeight(), actor.getScaleX(), actor.getScaleY(), actor.getRotation());
    }
}
