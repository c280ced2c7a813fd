/*
 * Wraps a ScrollPane so callers can force an immediate layout and snap the shown scroll position
 * after the content changes.
 */
package widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

// Scroll pane over a plain group; refresh after the group's size changes.
public class ScrollableScreen extends ScrollPane {
    public ScrollableScreen(Actor widget) {
        super(widget);
    }

    public void relayout() {
        invalidate();
        validate();
    }

    public void updateScroll() {
        updateVisualScroll();
    }

    public void refresh() {
        // Layout has to run first so the scroll limits reflect the new content size before the
        // visual scroll snaps.
        relayout();
        updateScroll();
    }
}
