package actions;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

/** libGDX's Actions under another of the game's names. */
public class ActionFactory extends com.badlogic.gdx.scenes.scene2d.actions.Actions {
	public static DelayAction pause(float duration) {
		return delay(duration);
	}
}
