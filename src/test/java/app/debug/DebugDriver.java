/*
 * Static helpers that the debug tests import to restart the game and act on its stage. launch
 * clears debug static state and runs a fresh game to the title, while the preferences Robolectric
 * stores for the application are kept. tap, drag, find and label locate actors and feed touches to
 * the current input processor. launch must run first, because the helpers act through the driver
 * it stores.
 */
package app.debug;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.screen2.TitleScene;
import app.ui.GameApp;
import common.DebugFlags;
import game.Debug;
import scene.FreshGame;
import testing.GameDriver;
import util.TesterMode;

/** Taps on actors, drags and relaunches, on top of {@link GameDriver}. */
class DebugDriver {
	static SharedPreferences prefs(String name) {
		// Opens the same application SharedPreferences the game writes, so tests can seed or check
		// saved toggles by store name.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static GameDriver game;

	/**
	 * Builds the game as a new process would (static state dropped, stored preferences kept) and
	 * runs it to the title.
	 */
	static TitleScene launch() {
		// Clearing these statics before FreshGame.start makes the new run read its toggles back
		// from preferences instead of keeping the previous run's values; the logger goes back to
		// System.out with no tag list.
		DebugSettings.instance = null;
		TesterMode.enabled = DebugFlags.enabled = Debug.logEnabled = false;
		tools.AdLogger.output = System.out;
		tools.AdLogger.tags = null;
		game = FreshGame.start();
		return game.until(TitleScene.class, 600);
	}

	static void tap(Actor actor) {
		// Taps the actor's centre, converted from its local coordinates to stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		game.tap(p.x, p.y);
	}

	/** A drag on the stage from (x, y) by (dx, dy), y up. */
	static void drag(float x, float y, float dx, float dy) {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Both ends are converted from stage to screen coordinates, since the input processor
		// takes screen pixels. The drag is one touchDragged step on pointer 0 between down and up,
		// followed by one frame so the stage reacts.
		Vector2 a = GameApp.getStage().stageToScreenCoordinates(new Vector2(x, y));
		Vector2 b = GameApp.getStage().stageToScreenCoordinates(new Vector2(x + dx, y + dy));
		input.touchDown((int) a.x, (int) a.y, 0, 0);
		input.touchDragged((int) b.x, (int) b.y, 0);
		input.touchUp((int) b.x, (int) b.y, 0, 0);
		game.frames(1);
	}

	/** The topmost visible actor of a type under a group, or null. */
	static <T> T find(Group group, Class<T> type) {
		// Children are walked from last to first, so actors drawn on top win, and each child is
		// tested before its descendants. A hidden match is skipped, but a hidden group's children
		// are still searched.
		for (int i = group.getChildren().size - 1; i >= 0; i--) {
			Actor a = group.getChildren().get(i);
			if (type.isInstance(a) && a.isVisible()) return type.cast(a);
			T t = a instanceof Group ? find((Group) a, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** The label whose text contains the given text, or null. */
	static Label label(Group group, String text) {
		// Unlike find, this walks in child order, ignores visibility and matches a substring, so
		// the first matching label in depth-first order is returned.
		for (Actor a : group.getChildren()) {
			if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return (Label) a;
			Label l = a instanceof Group ? label((Group) a, text) : null;
			if (l != null) return l;
		}
		return null;
	}
}
