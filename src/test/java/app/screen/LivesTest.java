/*
 * Covers lives as seen from the main menu. The life bar shows the count and a + button when lives
 * are missing, and tapping it opens LifeRecoverScreen. That screen refills lives to 5 within 300
 * frames, closes and unpauses the menu. The tests also cover a rewarded ad shown before that
 * screen and a life spent on a newly unlocked level. They check the forced refill at zero lives,
 * requestLife's end callback, and lives and timers read back after Ui.menu builds the game again.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.applovin.sdk.AppLovinSdk;

import app.reward.PropType;
import app.screen2.MainMenuScene;
import app.sdk.SdkInitializer;
import common.AdManager;
import game.core2.LevelCatalog;
import game.core2.LifeManager;
import level.Level;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LivesTest {
	@Test
	public void theBarShowsMissingLivesAndItsTapRefillsThemThroughTheRecoverScreen() {
		GameDriver game = Ui.menu();
		MainMenuScene menu = Ui.scene();
		assertFalse("full: no +", menu.lifeBar.addButton.isVisible());
		// Three uses from a full 5 leave 2, which the label shows after a few frames.
		for (int i = 0; i < 3; i++) LifeManager.consumeLife();
		game.frames(10);
		assertEquals("2", menu.lifeBar.lifeCountLabel.getText().toString());
		assertTrue(menu.lifeBar.addButton.isVisible());
		Ui.tap(game, menu.lifeBar).frames(5);
		assertNotNull("recover screen", Ui.dialog(LifeRecoverScreen.class));
		game.frames(300);
		assertEquals(5, PropType.Life.getCount());
		assertNull("closed", Ui.dialog(LifeRecoverScreen.class));
		assertFalse(menu.isPaused());
		assertEquals("5", menu.lifeBar.lifeCountLabel.getText().toString());
	}

	@Test
	public void withARewardedAdReadyTheTapShowsItBeforeTheRecoverScreen() {
		// adsAvailable is static, so finally switches it off again for later tests.
		AppLovinSdk.adsAvailable = true;
		try {
			GameDriver game = Ui.menu();
			// This build has no rewarded slot (GameActivity: Debug.enableReward = false): the test adds one.
			SdkInitializer.ads.addRewardedAd(SdkInitializer.REWARDED_UNIT);
			SdkInitializer.ads.loadAllAds();
			game.idle();
			LifeManager.consumeLife();
			game.frames(10);
			assertTrue(AdManager.hasRewardedVideo());
			Ui.tap(game, Ui.scene().lifeBar);
			// The ad branch alone pauses the menu, and the screen opens when the ad has closed.
			assertTrue(Ui.scene().isPaused());
			game.frames(5);
			assertNotNull(Ui.dialog(LifeRecoverScreen.class));
			game.frames(300);
			assertEquals(5, PropType.Life.getCount());
		} finally {
			AppLovinSdk.adsAvailable = false;
		}
	}

	@Test
	public void aHeartFlyingToANewlyUnlockedLevelUsesOneLife() {
		GameDriver game = Ui.menu();
		MainMenuScene menu = Ui.scene();
		// Raising the unlocked count to 2 and calling onShow sends a heart to the new level. It
		// spends one life, 5 to 4, and pauses the menu until the animation ends within 200 frames.
		LevelCatalog.unlockedLevelCount = 2;
		menu.mainPanel.onShow();
		assertEquals(4, PropType.Life.getCount());
		assertTrue(menu.isPaused());
		game.frames(200);
		assertFalse(menu.isPaused());
	}

	/**
	 * Records and saves three stars on level 1, so the result persists into a game built again by
	 * Ui.menu.
	 */
	static void passLevelOne() {
		Level first = LevelCatalog.getLevel(1);
		first.setStars(3);
		LevelCatalog.recordResult(first);
		LevelCatalog.saveResult(first);
	}

	@Test
	public void withNoLifeLeftTheMenuRefillsBeforeGoingOn() {
		Ui.menu();
		passLevelOne();
		for (int i = 0; i < 5; i++) LifeManager.consumeLife();
		// The game is built again with no lives left, so the menu opens the recover screen at
		// once.
		GameDriver game = Ui.menu();
		assertNotNull(Ui.dialog(LifeRecoverScreen.class));
		game.frames(300);
		assertEquals(5, PropType.Life.getCount());
		assertNull(Ui.dialog(LifeRecoverScreen.class));
		assertFalse(Ui.scene().isPaused());
	}

	@Test
	public void theRecoverScreenClosesAndReportsItsEndOnceWithFullLivesOrSeveralHearts() {
		GameDriver game = Ui.menu();
		// A one-element array, so the lambdas can count their calls.
		int[] ends = {0};
		// Lives are still full here, yet the screen reports its end exactly once before closing.
		Ui.scene().lifeBar.requestLife(false, () -> ends[0]++);
		game.frames(300);
		assertNull(Ui.dialog(LifeRecoverScreen.class));
		assertEquals(1, ends[0]);
		for (int i = 0; i < 4; i++) LifeManager.consumeLife();
		Ui.scene().lifeBar.requestLife(false, () -> ends[0]++);
		// Stops as soon as the fifth life is counted, so the check below runs while hearts may
		// still be landing.
		for (int i = 0; i < 300 && PropType.Life.getCount() < 5; i++) game.frames(1);
		assertEquals("open until the last heart has landed", event.DialogState.Showed, Ui.dialog(LifeRecoverScreen.class).state);
		game.frames(60);
		// The second request adds exactly one more end call, 2 in total.
		assertEquals(2, ends[0]);
	}

	@Test
	public void livesAndTheRefillTimeAreReadBackAfterTheGameIsBuiltAgain() {
		Ui.menu();
		passLevelOne();
		LifeManager.consumeLife();
		LifeManager.consumeLife();
		// The refill timestamp stored after lives were used; it must read back unchanged after the
		// rebuild.
		long stamp = LifeManager.getInstance().refillStore.get(0L);
		// flush writes the timer value out so the rebuilt game can read it.
		LifeManager.getUnlimitedTimer().set(1234L).flush();
		Ui.menu();
		// Two uses from 5 leave 3.
		assertEquals(3, PropType.Life.getCount());
		assertEquals(stamp, LifeManager.getInstance().refillStore.get(0L));
		assertEquals(1234L, LifeManager.getUnlimitedTimer().get(0L));
		assertEquals("3", Ui.scene().lifeBar.lifeCountLabel.getText().toString());
	}
}
