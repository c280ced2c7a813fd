package fx;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class FlyToAction {
    public static MoveToAction create(float x, float y, int align, float duration) {
        return Actions.moveToAligned(x, y, align, duration);
    }
}
