/*
 * Boots to the main menu's level map and checks the lock and crown images on level buttons. It
 * also checks that only an unlocked level starts a GameScene and that a top-score win survives a
 * simulated restart. start() clears the statics so the map is read from stored preferences, map()
 * taps through the title, and play() taps a button and waits for the game scene.
 */
package app.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;

import app.screen2.GameScene;
import app.screen2.MainMenuScene;
import app.screen2.TitleScene;
import game.core.GameContext;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class StageMapTest {
	/**
	 * A new process: the game's static catalogue and session start empty, so they are read again
	 * from the preferences of the new activity.
	 */
	static GameDriver start() {
		// lastImprovedLevel and unlockedLevelCount are static fields outside the instance, so they
		// are zeroed separately.
		LevelCatalog.instance = null;
		LevelCatalog.lastImprovedLevel = LevelCatalog.unlockedLevelCount = 0;
		GameSession.instance = null;
		return new GameDriver();
	}

	/** Boots the game and taps the title: the main menu's map. */
	static StageMap map(GameDriver game) {
		// The boot may take up to 600 frames; then 30 pass before the tap, up to 120 for the menu,
		// and 10 more before the map is returned.
		assertNotNull("title", game.until(TitleScene.class, 600));
		game.frames(30).tap(360, 640);
		MainMenuScene menu = game.until(MainMenuScene.class, 120);
		assertNotNull("menu", menu);
		game.frames(10);
		return menu.mainPanel;
	}

	/**
	 * Linear search over the map's buttons by level number; a missing level fails at once rather
	 * than giving null.
	 */
	static StageButton button(StageMap map, int level) {
		for (StageButton b : map.stageNodes) {
			if (b.getStageIndex() == level) {
				return b;
			}
		}
		throw new AssertionError("no button for level " + level);
	}

	static GameScene play(GameDriver game, StageButton button) {
		Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		game.tap(p.x, p.y);
		// until gives null when no GameScene comes within 120 frames, which is how a locked
		// level's tap shows.
		return game.until(GameScene.class, 120);
	}

	@Test
	public void theMapShowsTheShippedLevelsAndLevelOneStartsTheGame() {
		GameDriver game = start();
		StageMap map = map(game);
		assertEquals(381, LevelCatalog.getLevelCount());
		assertFalse(button(map, 1).lockImage.isVisible());
		assertTrue(button(map, 2).lockImage.isVisible());
		GameScene scene = play(game, button(map, 2));
		assertEquals("a locked level does not start", null, scene);
		scene = play(game, button(map, 1));
		assertNotNull("game scene", scene);
		assertEquals(1, GameSession.getCurrentLevel().levelIndex);
		// 200 frames for the roll-in before the ball count is read.
		game.frames(200);
		// Level 1 rolls in the first-shot guide's eight balls on its one rail.
		assertEquals(8, scene.getBattleScene().getPlayers()[0].getBallCount());
	}

	@Test
	public void aFinishedLevelShowsOnTheMapAfterARestart() {
		GameDriver game = start();
		play(game, button(map(game), 1));
		game.frames(200);
		GameContext model = GameSession.getContext();
		// Setting score to highCount before the win settlement is what earns the three stars
		// checked after the restart.
		model.state.score = model.highCount;
		GameSession.getGameLayer().showWinSettlement();
		// The second start() keeps the same preferences, so the map must rebuild level 1's result
		// from them.
		StageMap map = map(start());
		assertEquals(3, LevelCatalog.getBestStars(1));
		assertEquals(2, LevelCatalog.getUnlockedCount());
		assertTrue(button(map, 1).crownImage.isVisible());
		assertFalse(button(map, 2).lockImage.isVisible());
		// Level 2 is unlocked by the win but has no crown because it was never played; level 3
		// stays locked.
		assertFalse(button(map, 2).crownImage.isVisible());
		assertTrue(button(map, 3).lockImage.isVisible());
	}
}
