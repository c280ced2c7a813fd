package actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** libGDX's Actions under the game's name, with the game's names for some of them. */
public class Actions extends com.badlogic.gdx.scenes.scene2d.actions.Actions {
	public static RemoveActorAction removeSelf() {
		return removeActor();
	}

	public static ParallelAction chain(Action... actions) {
		return parallel(actions);
	}

	public static ParallelAction parallelAll(Action... actions) {
		return parallel(actions);
	}

	public static SequenceAction sequenceRun(Action... actions) {
		return sequence(actions);
	}

	public static DelayAction after(float duration, Action action) {
		return delay(duration, action);
	}

	/** The action that ends an animation: the actor is removed. */
	public static RemoveActorAction defaultEase() {
		return removeActor();
	}

	public static DelayAction animate(float duration, Action end) {
		return delay(duration, end);
	}

	public static DelayAction pause(float duration) {
		return delay(duration);
	}

	public static RepeatAction loop(Action action) {
		return forever(action);
	}

	public static MoveToAction alignTo(float x, float y, int alignment, float duration) {
		return moveToAligned(x, y, alignment, duration);
	}

	public static MoveToAction moveTo(float x, float y, int alignment, float duration) {
		return moveToAligned(x, y, alignment, duration);
	}
}
