/*
 * Drives the challenge hub end to end under Robolectric. Each test starts from the main menu with
 * the pass manager and challenge progress reset, then reaches the hub. It taps a floor's button
 * and the start dialog's Play, then forces a win or a loss through the game layer. Assertions read
 * back which floor buttons, gates and checkmarks are visible, the saved progress and the pass
 * points, so the tests depend on the frame counts given to each transition.
 */
package app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.StartDialog;
import app.screen.Ui;
import app.screen2.GameScene;
import app.screen2.MainMenuScene;
import app.tordatra.LevelRewardPanel;
import app.ui.GameApp;
import com.badlogic.gdx.constants.S;
import cyritec.CyriTecManager;
import game.core.GameContext;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import hub.ChallengeProgress;
import hub.GameController;
import level.Level;
import scene.SceneManager;
import testing.GameDriver;
import ui2.OutlineLabel;

@RunWith(RobolectricTestRunner.class)
public class ChallengeHubTest {
	GameDriver game;

	@Before
	public void fresh() {
		// Static state outlives a test in the same JVM, so the pass manager, its debug flag and
		// the passed-floor count are cleared before the menu is built; otherwise a pass earned in
		// one test would appear as a point or an open floor in the next.
		CyriTecManager.instance = null;
		CyriTecManager.debugMode = false;
		ChallengeProgress.passedLevel = 0;
		game = Ui.menu();
	}

	/** The hub as GameSession.openMainScreen opens it in hard mode. */
	GameController hub() {
		SceneManager.switchScene(GameController.class);
		// Waits up to 120 frames for the hub to become current, then runs 30 more frames before
		// callers read its nodes.
		GameController hub = game.until(GameController.class, 120);
		game.frames(30);
		return hub;
	}

	/** Taps the current floor's Challenge button and the start dialog's Play. */
	GameScene play(LevelNode node) {
		Ui.tap(game, node.button);
		GameScene scene = game.until(GameScene.class, 120);
		game.frames(30);
		// The start dialog is only looked up once the game scene is current; the 100 frames after
		// Play let the level begin before the caller acts on the scene.
		Ui.tap(game, Ui.dialog(StartDialog.class).playButton);
		game.frames(100);
		return scene;
	}

	@Test
	public void theMenuButtonOpensTheHubOnceEveryMainLevelIsPassed() {
		MainMenuScene menu = Ui.scene();
		Ui.tap(game, menu.challengeButton);
		// With no levels passed, the tap only raises a toast with the need-all-levels text, and
		// the menu stays the current scene.
		assertNotNull("levels left: a toast", Ui.find(GameApp.getStage().getRoot(), OutlineLabel.class, l -> S.enterChallengeNeedPassAllLevel.contentEquals(l.getText())));
		game.frames(30);
		assertSame(menu, SceneManager.getCurrentScene());
		// Catalog levels are numbered from 1; each gets one star and is recorded and saved, which
		// the next tap counts as every main level passed.
		for (int i = 1; i <= LevelCatalog.getLevelCount(); i++) {
			Level level = LevelCatalog.getLevel(i);
			level.setStars(1);
			LevelCatalog.recordResult(level);
			LevelCatalog.saveResult(level);
		}
		Ui.tap(game, menu.challengeButton);
		assertNotNull("all passed: the hub", game.until(GameController.class, 120));
	}

	@Test
	public void aFloorStartsFromTheHubAndItsWinUnlocksTheNext() {
		GameController hub = hub();
		// The map has one node per hard level, four here. Only the first floor's button shows, and
		// later floors still have their gate's left door visible.
		assertEquals("one floor per hard level", 4, hub.map.levelNodes.size);
		assertTrue(hub.map.levelNodes.get(0).button.isVisible());
		assertFalse(hub.map.levelNodes.get(1).button.isVisible());
		assertTrue("later floors closed", hub.map.levelNodes.get(1).gate.doorLeft.isVisible());

		GameScene scene = play(hub.map.levelNodes.get(0));
		assertTrue(GameSession.getCurrentLevel().isHardChallenge());
		assertEquals(1, GameSession.getCurrentLevel().levelIndex);
		assertEquals("floor 1 replays hard level 25: two rails", 2, scene.getBattleScene().getPlayers().length);
		GameContext model = GameSession.getContext();
		// Raising the score to the context's highCount before the win settlement makes the floor a
		// win without playing it out.
		model.state.score = model.highCount;
		GameSession.getGameLayer().showWinSettlement();
		game.frames(100);
		Ui.tap(game, Ui.dialog(WinDialog.class).continueButton);

		hub = game.until(GameController.class, 120);
		// Back on the hub, input stays paused while the unlock plays, which ends within 300
		// frames. Floor 1 then shows its checkmark and floor 2 its button. A progress of 1 is
		// stored, the current floor becomes 2, and the first pass grants one point and opens the
		// reward panel.
		assertTrue("input locked while the unlock plays", hub.isPaused());
		game.frames(300);
		assertFalse(hub.isPaused());
		assertTrue(hub.map.levelNodes.get(0).checkmark.isVisible());
		assertTrue(hub.map.levelNodes.get(1).button.isVisible());
		assertEquals("saved", 1, ChallengeProgress.passedStore().get());
		assertEquals(2, ChallengeProgress.getCurrentLevel());
		assertEquals("the first pass earned a pass point", 1, CyriTecManager.getPoint());
		assertNotNull("and the unlock opens the pass panel", Ui.dialog(LevelRewardPanel.class));
	}

	@Test
	public void aLostFloorGoesBackToTheHubStillCurrent() {
		play(hub().map.levelNodes.get(0));
		// onGameOver ends the floor as a loss; after the lose dialog's continue the hub returns
		// with floor 1 still current and no point granted.
		GameSession.getGameLayer().onGameOver();
		game.frames(60);
		Ui.tap(game, Ui.dialog(LoseDialog.class).continueButton);
		GameController hub = game.until(GameController.class, 120);
		assertNotNull(hub);
		game.frames(30);
		assertTrue(hub.map.levelNodes.get(0).button.isVisible());
		assertEquals(1, ChallengeProgress.getCurrentLevel());
		assertEquals(0, CyriTecManager.getPoint());
	}
}
