package app.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** libGDX's Actions under the tutorials' name: a chain runs its actions one after another. */
public class Actions extends com.badlogic.gdx.scenes.scene2d.actions.Actions {
	public static SequenceAction chain(Action... actions) {
		return sequence(actions);
	}
}
