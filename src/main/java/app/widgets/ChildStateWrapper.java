/*
 * Draws another actor as if it had this wrapper's position, size, scale, origin, rotation and
 * color, then puts the child's own values back, so the child looks unchanged after each draw. draw
 * calls saveChildState, which records the child's values into the saved fields and then overwrites
 * them with the wrapper's, and then restoreChildState copies the saved fields back. The two must
 * run in that order, or the child gets stale values.
 */
package app.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * 将有状态的元素转换成无状态
 */
public class ChildStateWrapper extends Actor {
    public boolean savedVisible;
    public float savedX, savedY;
    public float savedWidth, savedHeight;
    public float savedScaleX, savedScaleY;
    public float savedOriginX, savedOriginY;
    public float savedRotation;
    public Actor child;
    /**
     * Allocated once and filled with set on each save, so drawing creates no new Color.
     */
    public Color savedColor = new Color();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        saveChildState();
        child.draw(batch, parentAlpha);
        restoreChildState();
    }

    public void restoreChildState() {
        child.setPosition(savedX, savedY);
        child.setSize(savedWidth, savedHeight);
        child.setScale(savedScaleX, savedScaleY);
        child.setOrigin(savedOriginX, savedOriginY);
        child.setRotation(savedRotation);
        child.setColor(savedColor.r, savedColor.g, savedColor.b, savedColor.a);
        // Visibility is only saved and put back; saveChildState never takes it from this wrapper.
        child.setVisible(savedVisible);
    }

    public void saveChildState() {
        savedVisible = child.isVisible();
        savedX = child.getX();
        savedY = child.getY();
        savedWidth = child.getWidth();
        savedHeight = child.getHeight();
        savedScaleX = child.getScaleX();
        savedScaleY = child.getScaleY();
        savedOriginX = child.getOriginX();
        savedOriginY = child.getOriginY();
        savedRotation = child.getRotation();
        savedColor.set(child.getColor().r, child.getColor().g, child.getColor().b, child.getColor().a);
        child.setPosition(getX(), getY());
        child.setSize(getWidth(), getHeight());
        child.setScale(getScaleX(), getScaleY());
        child.setOrigin(getOriginX(), getOriginY());
        child.setRotation(getRotation());
        // Actor.setColor copies the components into the child's own color, so the child does not
        // share this wrapper's Color object.
        child.setColor(getColor());
    }

    public ChildStateWrapper(Actor child) {
        this.child = child;
        // The wrapper starts with the child's size, and saveChildState pushes that size back onto
        // the child at every draw.
        setSize(child.getWidth(), child.getHeight());
    }
}
