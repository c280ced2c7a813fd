/*
 * Holds at most one left and one right EndpointEffect, each placed at a given position and
 * rotation, and plays whichever of them has been shown.
 */
package game.ui.effects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/** Left and right endpoint pair. */
public class EndpointPair extends Group {

    public EndpointEffect leftEndpoint, rightEndpoint;

    public void showLeftEndpoint(float x, float y, float rotation) {
        // A second call adds another effect, and the field then refers only to the newest one.
        addActor(leftEndpoint = new EndpointEffect(x, y, rotation));
        leftEndpoint.setPosition(x, y, Align.center);
        leftEndpoint.setRotation(rotation);
    }

    public void showRightEndpoint(float x, float y, float rotation) {
        addActor(rightEndpoint = new EndpointEffect(x, y, rotation));
        rightEndpoint.setPosition(x, y, Align.center);
        rightEndpoint.setRotation(rotation);
    }

    /**
     * The null checks let either side play on its own before the other has been shown.
     */
    public void playEndpoints() {
        if (leftEndpoint != null) {
            leftEndpoint.playAnimation();
        }
        if (rightEndpoint != null) {
            rightEndpoint.playAnimation();
        }
    }
}
