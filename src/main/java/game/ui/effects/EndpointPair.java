package game.ui.effects;

/** Left and right endpoint pair. */
public class EndpointPair extends g2.e_2 {

    public EndpointEffect leftEndpoint, rightEndpoint;

    /**
     * Each call replaces the field. An earlier effect on that side is not removed here.
     */
    public void showLeftEndpoint(float x, float y, float rotation) {
        w1(leftEndpoint = new EndpointEffect(x, y, rotation));
        leftEndpoint.d1(x, y, 1);
        leftEndpoint.e1(rotation);
    }

    public void showRightEndpoint(float x, float y, float rotation) {
        w1(rightEndpoint = new EndpointEffect(x, y, rotation));
        rightEndpoint.d1(x, y, 1);
        rightEndpoint.e1(rotation);
    }

    /**
     * Only sides shown so far are played. A null side is skipped.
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
