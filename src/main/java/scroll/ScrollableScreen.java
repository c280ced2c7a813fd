package scroll;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScrollableScreen extends widget.ScrollableScreen {
    public ScrollableScreen(Actor widget) {
        super(widget);
    }
}
