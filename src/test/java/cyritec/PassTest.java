/*
 * Drives the level-reward pass end to end. win() starts a level and forces a top-score win, and
 * panel() adds points, opens the challenge hub and taps the pass icon to get the panel's slots.
 * The tests check when points are earned, that claims go in row order and only once, that claims
 * survive a reload of CyriTecManager, and that an ad reward needs a loaded rewarded ad. Each test
 * first puts Ui.menu() into the game field, which both helpers use.
 */
package cyritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.constants.S;

import app.dialog.StartDialog;
import app.reward.PropType;
import app.screen.Ui;
import app.screen2.GameScene;
import app.sdk.SdkInitializer;
import app.tordatra.ClaimButton;
import app.tordatra.LevelRewardPanel;
import app.tordatra.RewardSlot;
import game.core.GameContext;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import hub.GameController;
import scene.SceneManager;
import testing.GameDriver;

/** The level-reward pass: conf/cyritec.txt rows 1 Coin x100, 3 Thunder, 5 Revive token after 1 ad, 8, 12, 16. */
@RunWith(RobolectricTestRunner.class)
public class PassTest {
	GameDriver game;

	/**
	 * CyriTecManager's instance and debugMode are static, so each test starts with a fresh manager
	 * and a cleared flag.
	 */
	@Before
	public void fresh() {
		CyriTecManager.instance = null;
		CyriTecManager.debugMode = false;
	}

	void win(int level) {
		GameSession.startLevel(LevelCatalog.getLevel(level));
		GameSession.openMenu();
		game.until(GameScene.class, 120);
		game.frames(30);
		// The start dialog is tapped only when one is open.
		if (Ui.dialog(StartDialog.class) != null) Ui.tap(game, Ui.dialog(StartDialog.class).playButton);
		game.frames(150);
		GameContext model = GameSession.getContext();
		// Setting score to highCount before the settlement forces a win at the top score.
		model.state.score = model.highCount;
		GameSession.getGameLayer().showWinSettlement();
		game.frames(30);
	}

	/** The pass icon stands on the challenge hub; a tap on it opens the panel. */
	RewardSlot[] panel(int points) {
		// Points are added straight to the manager rather than earned by play, and the hub is then
		// entered directly.
		for (int i = 0; i < points; i++) CyriTecManager.addPoint();
		SceneManager.switchScene(GameController.class);
		GameController hub = game.until(GameController.class, 120);
		game.frames(30);
		assertTrue("icon shown", hub.passIcon.isVisible());
		assertTrue("badge: a reward to claim", hub.passIcon.claimBadge.isVisible());
		Ui.tap(game, hub.passIcon).frames(30);
		// The slots come from the visible LevelRewardPanel on the current scene after the tap.
		return Ui.dialog(LevelRewardPanel.class).slots;
	}

	@Test
	public void pointsComeFromFirstPassesWhileARewardIsLeft() {
		game = Ui.menu();
		win(1);
		assertEquals(1, CyriTecManager.getPoint());
		assertTrue("the hub's reward animation is due", CyriTecManager.debugMode);
		// A second win of level 1 is a repeat pass and must leave the points at 1.
		win(1);
		assertEquals("a level passed before earns none", 1, CyriTecManager.getPoint());
		// Every row's level is marked claimed, so no reward is left before level 2 is won.
		for (int i = 0; i < CyriTecManager.getLevels().size; i++) CyriTecManager.markClaimed(CyriTecManager.getLevels().get(i).level);
		win(2);
		assertEquals("the pass is off once every reward is claimed", 1, CyriTecManager.getPoint());
	}

	@Test
	public void thePanelShowsASlotPerRowAndClaimsGoInOrderOnceAndAreSaved() {
		game = Ui.menu();
		RewardSlot[] slots = panel(5);
		// The pass has six rows, so the panel has six slots.
		assertEquals(6, slots.length);
		assertEquals(S.free, ((ClaimButton) slots[0].statusIcon).label.getText().toString());
		// slots[3] is the 8-point row; with 5 points its icon is not a ClaimButton.
		assertFalse("8 points not reached: locked", slots[3].statusIcon instanceof ClaimButton);
		int coins = PropType.Coin.getCount(), thunder = PropType.GP1_Thunder.getCount();

		// Tapping the level-3 row before level 1 is claimed must grant nothing.
		Ui.tap(game, slots[1]);
		assertEquals("level 1 first", thunder, PropType.GP1_Thunder.getCount());
		Ui.tap(game, slots[0]);
		// The second tap on the claimed first row adds no more coins.
		Ui.tap(game, slots[0]);
		assertEquals("granted once", coins + 100, PropType.Coin.getCount());
		assertFalse(slots[0].statusIcon instanceof ClaimButton);
		Ui.tap(game, slots[1]);
		assertEquals(thunder + 1, PropType.GP1_Thunder.getCount());

		// Dropping the instance makes the next call rebuild it from storage, so the claims must
		// have been saved.
		CyriTecManager.instance = null;
		assertTrue("saved", CyriTecManager.isClaimed(1) && CyriTecManager.isClaimed(3));
		assertFalse(CyriTecManager.isClaimed(5));
	}

	@Test
	public void anAdRewardIsClaimedAfterItsAd() {
		// A static switch on the SDK class; the finally block turns it off again whatever the
		// outcome.
		AppLovinSdk.adsAvailable = true;
		try {
			game = Ui.menu();
			CyriTecManager.markClaimed(1);
			CyriTecManager.markClaimed(3);
			// Rows 1 and 3 are claimed first, so slots[2], the level-5 ad row, is next in order.
			RewardSlot slot = panel(5)[2];
			int tokens = PropType.Revive_Token.getCount();
			Ui.tap(game, slot).frames(120);
			assertFalse("no ad ready: nothing", CyriTecManager.isClaimed(5));
			// This build has no rewarded slot (GameActivity: Debug.enableReward = false): the test adds one.
			SdkInitializer.ads.addRewardedAd(SdkInitializer.REWARDED_UNIT);
			SdkInitializer.ads.loadAllAds();
			// idle lets the ad load finish before the second tap.
			game.idle();
			Ui.tap(game, slot).frames(5);
			// adStore records one ad watched for level 5, and one is all that row needs.
			assertEquals(1, CyriTecManager.getInstance().adStore.get(5));
			assertTrue(CyriTecManager.isClaimed(5));
			assertEquals(tokens + 1, PropType.Revive_Token.getCount());
		} finally {
			AppLovinSdk.adsAvailable = false;
		}
	}
}
