/*
 * Draws up to two copies of one arrow texture, one for a target and one for a source, each placed
 * from a point and an angle. setTarget and setSource push the point 30 units along the reversed
 * angle, and draw centers each copy there. A coordinate pair of (-1, -1) means that arrow is
 * hidden. The actor's color and parentAlpha tint both copies, and the actor fades in over 0.2
 * seconds after it is built.
 */
package game.ui.effects;

import game.core2.AssetManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class DirectionArrow extends Actor {

    public TextureRegion arrowTexture;

    /**
     * A pair of -1 values is the hidden marker that draw checks. A computed position that lands
     * exactly on (-1, -1) is hidden as well.
     */
    public float targetX = -1, targetY = -1, targetAngle = 0;
    public float sourceX = -1, sourceY = -1, sourceAngle = 0;

    /** Arrow of directions. */
    public DirectionArrow() {
        arrowTexture = AssetManager.loadTexture("images/ui/game/nei-chukou.png");
        setSize(arrowTexture.getRegionWidth(), arrowTexture.getRegionHeight());
        // Centering the origin makes each copy rotate about its own middle when batch.draw applies
        // the angle.
        setOrigin(Align.center);

        getColor().a = 0;
        addAction(Actions.fadeIn(0.2f));
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
    	if (targetX != -1 || targetY != -1) {
    		// Subtracting half the size centers the texture on the stored point, and the rotation
    		// adds 90 degrees to the stored angle.
    		batch.draw(arrowTexture, targetX - getWidth() / 2,
                    targetY - getHeight() / 2, getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1, 90 + targetAngle);
    	}
        
        if (sourceX != -1 || sourceY != -1) {
        	batch.draw(arrowTexture, sourceX - getWidth() / 2,
                    sourceY - getHeight() / 2, getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1, 90 + sourceAngle);
        }
    }
    
    /** Places the target arrow 30 units from (x, y), turned half a circle from the given angle. */
    public void setTarget(float x, float y, float angle) {
        targetX = x;
        targetY = y;
        // Example: setTarget(100, 100, 0) gives targetAngle 180, then targetX 70 and targetY 100,
        // and the arrow is drawn rotated by 270 degrees.
        targetAngle = angle + 180;
        targetX += MathUtils.cosDeg(targetAngle) * 30;
        targetY += MathUtils.sinDeg(targetAngle) * 30;
    }

    /** Places the source arrow 30 units from (x, y), turned half a circle from the given angle. */
    public void setSource(float x, float y, float angle) {
        sourceX = x;
        sourceY = y;
        sourceAngle = angle + 180;
        sourceX += MathUtils.cosDeg(sourceAngle) * 30;
        sourceY += MathUtils.sinDeg(sourceAngle) * 30;
    }
}
