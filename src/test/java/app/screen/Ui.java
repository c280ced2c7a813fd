/*
 * Test helpers that drive the game through GameDriver. title() clears the game's static singletons
 * so each call boots as if in a new process, and menu() builds on it with one tap. tap, swipe,
 * find, started and dialog act on or read the stage and the scene SceneManager currently shows.
 * Callers build the game with title() or menu() first, because the other helpers read the stage,
 * Gdx.input and the current scene that the boot sets up.
 */
package app.screen;

import java.util.function.Predicate;

import android.content.Intent;

import org.robolectric.Shadows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.screen2.MainMenuScene;
import app.screen2.TitleScene;
import app.ui.BaseDialog;
import app.ui.GameApp;
import app.core.GameAssets;
import app.core.ResourceManager;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import game.core2.LifeManager;
import scene.SceneManager;
import testing.GameDriver;

/** Test helpers for the menu dialogs: build the game up to the title or menu, tap or swipe an actor, find actors and dialogs. */
public class Ui {
	/** Builds the game again (a new process: static state goes, stored preferences stay) up to the title. */
	public static GameDriver title() {
		// Each singleton is nulled so that the next access builds it again from stored
		// preferences. LevelCatalog's two counters are static fields beside its instance, so they
		// are zeroed separately; otherwise a count from an earlier test would stay.
		LifeManager.instance = null;
		LevelCatalog.instance = null;
		LevelCatalog.unlockedLevelCount = LevelCatalog.lastImprovedLevel = 0;
		GameApp.disposed = false;
		FontRegistry.instance = null;
		AssetManager.instance = null;
		SceneManager.instance = null;
		ResourceManager.instance = null;
		GameAssets.instance = null;
		GameSession.instance = null;
		GameDriver game = new GameDriver();
		// The scene that until returns is dropped, and until gives null when the title isn't
		// reached in 600 frames, so a stalled boot shows up only in the caller's next check.
		game.until(TitleScene.class, 600);
		return game;
	}

	/** As title(), then a tap opens the main menu. */
	public static GameDriver menu() {
		GameDriver game = title();
		// 30 frames pass before the tap at (360, 640), and the menu gets 10 frames to act before
		// it is handed back.
		game.frames(30).tap(360, 640);
		game.until(MainMenuScene.class, 120);
		return game.frames(10);
	}

	/**
	 * Casts whatever scene is current, so the call throws ClassCastException when the menu isn't
	 * showing.
	 */
	public static MainMenuScene scene() {
		return (MainMenuScene) SceneManager.getCurrentScene();
	}

	/** Taps the centre of an actor (through the stage, so hit tests and listeners run). */
	public static GameDriver tap(GameDriver game, Actor actor) {
		// The centre in the actor's own space is mapped to stage coordinates, which GameDriver.tap
		// takes, so parent offsets, scaling and rotation all count.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return game.tap(p.x, p.y);
	}

	/** A drag over an actor from its centre by (dx, dy) in stage units. */
	public static GameDriver swipe(GameDriver game, Actor actor, float dx, float dy) {
		Vector2 a = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// The InputProcessor events take screen pixels, so both ends are mapped from stage to
		// screen. Copies are passed because stageToScreenCoordinates writes into its argument.
		Vector2 s = GameApp.getStage().stageToScreenCoordinates(new Vector2(a));
		Vector2 e = GameApp.getStage().stageToScreenCoordinates(new Vector2(a.x + dx, a.y + dy));
		InputProcessor input = Gdx.input.getInputProcessor();
		// All three events go to the processor in one step, so the whole drag happens within a
		// single frame.
		input.touchDown((int) s.x, (int) s.y, 0, 0);
		input.touchDragged((int) e.x, (int) e.y, 0);
		input.touchUp((int) e.x, (int) e.y, 0, 0);
		return game.frames(1);
	}

	/** The first actor of a type under a group (depth first) that passes the test, or null. */
	public static <T> T find(Group group, Class<T> type, Predicate<T> test) {
		// A child is tested before its own children are searched, so a matching group wins over a
		// match inside it, and earlier siblings win over later ones.
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a) && test.test(type.cast(a))) return type.cast(a);
			T t = a instanceof Group ? find((Group) a, type, test) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** The uri of the next activity the game started, or null. */
	public static String started(GameDriver game) {
		// getNextStartedActivity takes the intent off Robolectric's recorded list, so a second
		// call gives the following one or null.
		Intent intent = Shadows.shadowOf(game.activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/** The open dialog of the given class on the current scene, or null. */
	public static <T extends BaseDialog> T dialog(Class<T> type) {
		// Only the scene's direct children are looked at, and a hidden dialog of the type is
		// skipped, so one that stays attached after hiding does not count.
		for (Actor a : SceneManager.getCurrentScene().getChildren())
			if (type.isInstance(a) && a.isVisible()) return type.cast(a);
		return null;
	}
}
