package action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/** libGDX's Actions under the game's name, with the game's names for some of them. */
public class Actions extends com.badlogic.gdx.scenes.scene2d.actions.Actions {
	public static DelayAction delayed(float duration, Action action) {
		return delay(duration, action);
	}

	public static MoveToAction moveTo(float x, float y, int alignment, float duration) {
		return moveToAligned(x, y, alignment, duration);
	}
}
