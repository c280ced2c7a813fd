/*
 * Drives a level the way a player would for the chain tests. The constructor boots a fresh game,
 * waits for the title and starts the level through GameSession. It then sets the ball supply and
 * colour history, opens the game scene, taps the start dialog and runs frames until the cannon is
 * ready. After that, the helpers read the session's shared context, repaint balls and turn stage
 * points into screen touches on the current input processor. Shots therefore take the same input
 * path as real taps. model and state are static and always read GameSession's current context.
 */
package app.path;

import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

import app.ball.RollBall;
import app.dialog.StartDialog;
import app.reward.PropType;
import app.screen.Ui;
import app.screen2.GameScene;
import app.screen2.TitleScene;
import app.ui.GameApp;
import game.core.GameContext;
import game.core.GameState;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import scene.FreshGame;
import testing.GameDriver;

/** A level played as a player plays it: started through the program's calls, shots fired by touch. */
public class Play {
	public final GameDriver game = FreshGame.start();
	public GameScene scene;

	/**
	 * Starts a level (supply of the given size when above 0; the props in the level's prop list, as
	 * the start chest leaves them) and runs frames until play begins. The plain balls it rolls in
	 * come as the generator's recorded history, the level's last two colours in turn, and the aura
	 * spawner waits until a test resets its timer.
	 */
	public Play(int level, int supply, PropType... props) {
		game.until(TitleScene.class, 600);
		game.frames(30);
		GameSession.startLevel(LevelCatalog.getLevel(level));
		// A supply of 0 or less leaves the level's own tileCount untouched.
		if (supply > 0) model().tiles.tileCount = supply;
		// history repeats the level's last two colour ids in turn; for example, ids {1,2,3,4,5}
		// gives 4,5,4,5,... over all 4000 entries.
		int[] ids = model().tiles.tileIds, history = new int[4000];
		for (int i = 0; i < history.length; i++) history[i] = ids[ids.length - 2 + i % 2];
		model().tiles.tileSource.history = history;
		GameSession.openMenu();
		scene = game.until(GameScene.class, 120);
		game.frames(30);
		// May be null, in which case the play-button tap below is skipped.
		StartDialog start = Ui.find(GameApp.getStage().getRoot(), StartDialog.class, d -> true);
		// Props are added after the start dialog has appeared and before its play button is
		// tapped.
		for (PropType p : props) model().props.add(p);
		if (start != null) Ui.tap(game, start.playButton);
		// Up to 600 frames, stopping once the phase is GamePlay and the cannon reports ready.
		for (int i = 0; i < 600 && !(state().getPhase() == GameState.Phase.GamePlay && scene.getBattleScene().getCannon().isReady()); i++) game.frames(1);
		scene.getGameLayer().rewardSpawner.countdown = Float.MAX_VALUE;
	}

	public static GameContext model() {
		return GameSession.getContext();
	}

	public static GameState state() {
		return model().state;
	}

	public LevelController chain() {
		// Player 0's controller holds the chain; these tests use only that one rail.
		return scene.getBattleScene().getPlayers()[0];
	}

	/** The colours of the chain, rear first. */
	public String colours() {
		StringBuilder s = new StringBuilder();
		for (RollBall b : chain().getBalls()) s.append(b.getKind());
		return s.toString();
	}

	/** Paints the chain, rear first, the cannon's ball and its next one. */
	public void paint(String chain, int shot, int next) {
		// Each character is one digit taken as a kind; only the first chain.length() balls,
		// counted from the rear, are changed.
		for (int i = 0; i < chain.length(); i++) chain().getBalls().get(i).setKindValue(chain.charAt(i) - '0');
		((RollBall) scene.getBattleScene().getCannon().getCurrentEffect()).setKindValue(shot);
		((RollBall) scene.getBattleScene().getCannon().getNextEffect()).setKindValue(next);
	}

	/** A tap on a chain ball aims the cannon at it and fires; then frames run. */
	public void shootAt(RollBall target, int frames) {
		tap(target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2)));
		game.frames(frames);
	}

	/** A tap (press and release) at a point of the stage. */
	public void tap(Vector2 stagePoint) {
		// The input processor takes screen coordinates, so the stage point is converted first.
		Vector2 s = GameApp.getStage().stageToScreenCoordinates(stagePoint);
		InputProcessor in = Gdx.input.getInputProcessor();
		in.touchDown((int) s.x, (int) s.y, 0, 0);
		// Down and up come at the same point with no frame between them, so the processor never
		// sees a drag.
		in.touchUp((int) s.x, (int) s.y, 0, 0);
	}

	/** Sounds played so far (Robolectric's sound pool). */
	public static List<Playback> sounds() {
		// Reads the private soundPool field of Gdx.audio and the shadow's playedSounds by
		// reflection, so this depends on both field names.
		return ReflectionHelpers.getField(Shadows.shadowOf((android.media.SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool")), "playedSounds");
	}
}
