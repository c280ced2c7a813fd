/*
 * Drives the game from a test. The constructor sets GameActivity up through Robolectric and drains
 * the main looper; frames then advances Robolectric's clock 16 ms at a time and calls runFrame by
 * hand. until, tap and back are all built on frames. Input goes straight to libGDX's input
 * processor, and each input step ends with one frame so the game handles it.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.bellelio.the.ants.blast.lite.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.ui.BaseLayer;
import app.ui.GameApp;
import scene.SceneManager;

/**
 * Starts the game as the program does (GameActivity under Robolectric) and, once BootScene's
 * integrity check has asked the activity to finish, goes on behind it: frames are run by hand.
 */
public class GameDriver {
	public final GameActivity activity;

	public GameDriver() {
		// Robolectric's media player plays any file the game opens as an hour of sound (a looping tune never wraps in a test).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// setup takes the activity through create, start and resume; idle then runs what those
		// steps posted to the main looper.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs n frames of the game. */
	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			// Advancing the paused looper first runs every callback due within those 16 ms, then
			// the hand-made frame runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.runFrame();
		}
		return this;
	}

	/**
	 * Runs frames until the scene of the given class is on top, at most max frames. Assets load on
	 * worker threads, so each frame also leaves them a few milliseconds.
	 */
	public <T extends BaseLayer> T until(Class<T> scene, int max) {
		for (int i = 0; i < max && !scene.isInstance(SceneManager.getCurrentScene()); i++) {
			frames(1);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Gives null when max frames pass without the scene reaching the top.
		return scene.isInstance(SceneManager.getCurrentScene()) ? scene.cast(SceneManager.getCurrentScene()) : null;
	}

	/** A tap at a point of the stage (720 x 1280 design coordinates, y up). */
	public GameDriver tap(float x, float y) {
		// Touch events take screen pixels with y pointing down, so the stage point is converted
		// first.
		Vector2 screen = GameApp.getStage().stageToScreenCoordinates(new Vector2(x, y));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) screen.x, (int) screen.y, 0, 0);
		input.touchUp((int) screen.x, (int) screen.y, 0, 0);
		return frames(1);
	}

	/** The Android back key. */
	public GameDriver back() {
		InputProcessor input = Gdx.input.getInputProcessor();
		// 4 is Android's KEYCODE_BACK.
		input.keyDown(4);
		input.keyUp(4);
		return frames(1);
	}
}
