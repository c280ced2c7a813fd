/*
 * Plays single levels from the main menu to check the in-level dialogs. These cover the start
 * chest and its ad reward, and the pause dialog's toggles and exit. They also cover revive by
 * token, by ad, declined and timed out, the lose dialog's retry and close, and the rate prompt
 * after a win. Ads are turned on through the SDK flag plus adsReady, and the flag is cleared after
 * every test. The helpers open a level with its start dialog, then tap Play and wait for the
 * GamePlay phase.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.constants.S;

import app.arena.GameLayer;
import app.reward.PropType;
import app.screen.Ui;
import app.screen2.GameScene;
import app.screen2.MainMenuScene;
import app.sdk.SdkInitializer;
import app.ui.GameApp;
import game.GameConfig;
import game.core.GameState;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import game.core2.Tracker;
import storage.Storage;
import testing.GameDriver;
import ui2.OutlineLabel;

@RunWith(RobolectricTestRunner.class)
public class LevelDialogsTest {
	@After
	public void noAds() {
		// The SDK flag is static, so leaving it on would let a later test's first ad request
		// succeed.
		AppLovinSdk.adsAvailable = false;
	}

	/** The menu, then level i started as the map starts it; its chest dialog is open. */
	static GameScene level(GameDriver game, int i) {
		// Starting the level and then opening the menu brings up the game scene with its start
		// dialog, which gets 40 frames to appear; the level number is a catalog index from 1.
		GameSession.startLevel(LevelCatalog.getLevel(i));
		GameSession.openMenu();
		GameScene scene = game.until(GameScene.class, 120);
		game.frames(40);
		return scene;
	}

	/** Play on the chest dialog, then frames until the balls are in play. */
	static GameState play(GameDriver game) {
		Ui.tap(game, Ui.dialog(StartDialog.class).playButton);
		GameState state = GameSession.getContext().state;
		// Polls in steps of 10 frames, up to 1000 frames, and fails if the phase never reaches
		// GamePlay.
		for (int i = 0; i < 100 && state.getPhase() != GameState.Phase.GamePlay; i++) game.frames(10);
		assertEquals(GameState.Phase.GamePlay, state.getPhase());
		return state;
	}

	static void adsReady() {
		AppLovinSdk.adsAvailable = true;
		// Registers and loads one rewarded and one interstitial ad so the next ad request is
		// answered.
		SdkInitializer.ads.addRewardedAd("rewarded");
		SdkInitializer.ads.addInterstitialAd("interstitial");
		SdkInitializer.ads.loadAllAds();
	}

	@Test
	public void theStartChestAsksForAnAdAndItsRewardBecomesStartProps() {
		GameDriver game = Ui.menu();
		level(game, 3);
		StartDialog start = Ui.dialog(StartDialog.class);
		// The round count read before the tap decides the reward: an even count gives one start
		// prop and an odd count two. A granted reward raises the stored count by one, so with
		// round 4 one prop is expected and the store then holds 5.
		int round = start.roundStore.getCount();
		Ui.tap(game, start.chestAnim);
		// Without ads, the chest only shows the no-ads toast, does not enter its opening state and
		// grants no props.
		assertNotNull("no ad: a toast", Ui.find(GameApp.getStage().getRoot(), OutlineLabel.class, l -> S.noAds.contentEquals(l.getText())));
		assertFalse(start.opening);
		assertTrue(GameSession.getContext().props.isEmpty());
		adsReady();
		Ui.tap(game, start.chestAnim);
		game.frames(90);
		assertEquals(round % 2 == 0 ? 1 : 2, GameSession.getContext().props.size);
		assertEquals(round + 1, new prefs.Preferences("DGS_RND_RID", Storage.getInstance()).getCount());
		// The dialog removes itself from the stage once the reward is granted.
		assertNull("closed after the reward", start.getParent());
	}

	@Test
	public void pauseSavesTheTogglesResumesOnCloseAndExitsToTheMap() {
		GameDriver game = Ui.menu();
		GameScene scene = level(game, 3);
		GameState state = play(game);
		Ui.tap(game, scene.getIngameStage().pauseButton);
		game.frames(30);
		PauseDialog pause = Ui.dialog(PauseDialog.class);
		assertEquals(GameState.Phase.GamePaused, state.getPhase());
		// The current states are read first, so each toggle can be checked as flipping the stored
		// value whatever it was.
		boolean sound = Tracker.isSoundOn(), music = Tracker.isMusicOn();
		Ui.tap(game, pause.soundToggle);
		Ui.tap(game, pause.musicToggle);
		assertEquals(!sound, Tracker.getPreferences().getBoolean(Tracker.SOUND_KEY, true));
		assertEquals(!music, Tracker.getPreferences().getBoolean(Tracker.MUSIC_KEY, true));
		Ui.tap(game, pause.dialog.getCloseButton());
		game.frames(30);
		assertEquals(GameState.Phase.GamePlay, state.getPhase());
		// Closing the pause dialog returns the phase to GamePlay while input is still off.
		assertFalse(state.isInput());
		Ui.tap(game, scene.getIngameStage().pauseButton);
		game.frames(30);
		adsReady();
		game.frames(2);
		// The exit adds one to the saved fail count at once. The map appears only after the
		// interstitial, and then another interstitial is loaded.
		GameSession.getContext().playStats.playTime = 12;
		int fails = GameSession.getInstance().stats.failCountStore.get();
		Ui.tap(game, pause.exitButton);
		assertEquals("counters saved", fails + 1, GameSession.getInstance().stats.failCountStore.get());
		assertNotNull("after the interstitial: the map", game.until(MainMenuScene.class, 60));
		assertTrue("the next interstitial loads", common.AdManager.hasInterstitial(false));
	}

	@Test
	public void reviveByTokenOrAdResumesAndDecliningLosesThenRetryRestarts() {
		GameDriver game = Ui.menu();
		GameScene scene = level(game, 3);
		GameState state = play(game);
		// grant takes a change, so granting 2 minus the count leaves exactly two tokens; with 5
		// left over from before, it grants -3.
		PropType.Revive_Token.grant(2 - PropType.Revive_Token.getCount());
		scene.getGameLayer().onReviveRequest();
		game.frames(40);
		ReviveDialog revive = Ui.dialog(ReviveDialog.class);
		// The listeners are called directly; with no ad loaded, the ad revive only shows the toast
		// and the dialog stays open.
		revive.adReviveListener.accept(null);
		game.frames(2);
		assertNotNull("no ad: a toast", Ui.find(GameApp.getStage().getRoot(), OutlineLabel.class, l -> S.noAds.contentEquals(l.getText())));
		assertTrue(revive.isVisible());
		// The token revive spends one of the two tokens, closes the dialog and resumes play.
		revive.tokenReviveListener.accept(null);
		game.frames(40);
		assertEquals(1, PropType.Revive_Token.getCount());
		assertNull(Ui.dialog(ReviveDialog.class));
		assertEquals(GameState.Phase.GamePlay, state.getPhase());

		adsReady();
		scene.getGameLayer().onReviveRequest();
		game.frames(40);
		revive = Ui.dialog(ReviveDialog.class);
		// With ads loaded, the ad revive resumes play and leaves the single token alone.
		revive.adReviveListener.accept(null);
		game.frames(40);
		assertNull("revived by the ad", Ui.dialog(ReviveDialog.class));
		assertEquals(1, PropType.Revive_Token.getCount());
		assertEquals(GameState.Phase.GamePlay, state.getPhase());

		scene.getGameLayer().onReviveRequest();
		game.frames(40);
		// Closing the revive dialog declines it. The lose dialog is polled for up to 600 frames,
		// and the tracker reports that this play used revives.
		Ui.tap(game, Ui.dialog(ReviveDialog.class).dialog.getCloseButton());
		LoseDialog lose = null;
		for (int i = 0; i < 60 && (lose = Ui.dialog(LoseDialog.class)) == null; i++) game.frames(10);
		assertNotNull("declined: lost", lose);
		assertTrue("the end event reports the revives", GameSession.getContext().tracker.revived);
		game.frames(30);
		// Retry builds a new game scene for the same level, and its tracker starts without a
		// revive, so a decline there reports none; closing that lose dialog returns to the map.
		Ui.tap(game, lose.retryButton);
		GameScene again = game.until(GameScene.class, 120);
		assertTrue("the level starts again", again != null && again != scene);
		game.frames(40);
		play(game);
		again.getGameLayer().onReviveRequest();
		game.frames(40);
		Ui.tap(game, Ui.dialog(ReviveDialog.class).dialog.getCloseButton());
		for (int i = 0; i < 60 && (lose = Ui.dialog(LoseDialog.class)) == null; i++) game.frames(10);
		assertFalse("no revive in this play", GameSession.getContext().tracker.revived);
		game.frames(30);
		Ui.tap(game, lose.dialog.getCloseButton());
		assertNotNull("closed: the map", game.until(MainMenuScene.class, 60));
	}

	@Test
	public void theReviveCountdownRunningOutLoses() {
		GameDriver game = Ui.menu();
		GameScene scene = level(game, 3);
		play(game);
		PropType.Revive_Token.grant(1 - PropType.Revive_Token.getCount());
		scene.getGameLayer().onReviveRequest();
		game.frames(40);
		ReviveDialog revive = Ui.dialog(ReviveDialog.class);
		// After 300 frames the countdown shows a number from 1 to 7, so it is running. Waiting on,
		// its end brings the lose dialog with the token unspent.
		game.frames(300);
		int left = Integer.parseInt(revive.countdownText.getText().toString());
		assertTrue("counting down: " + left, left > 0 && left < 8);
		LoseDialog lose = null;
		for (int i = 0; i < 60 && (lose = Ui.dialog(LoseDialog.class)) == null; i++) game.frames(10);
		assertNotNull("time out: lost", lose);
		assertEquals("no token spent", 1, PropType.Revive_Token.getCount());
	}

	@Test
	public void aWinOnLevelEightShowsTheRatePromptAndRateOpensTheStore() {
		GameDriver game = Ui.menu();
		// rateLastShowTime is in seconds. 43000 seconds ago is under 12 hours, so no prompt;
		// exactly 43200 seconds, 12 hours, allows one.
		GameConfig.instance.getPrefs().putLong("rateLastShowTime", System.currentTimeMillis() / 1000 - 43000).flush();
		assertFalse("shown under 12 hours ago", GameLayer.shouldRateApp());
		GameConfig.instance.getPrefs().putLong("rateLastShowTime", System.currentTimeMillis() / 1000 - 43200).flush();
		GameScene scene = level(game, 8);
		play(game);
		// showStar(3) ends the level with three stars; the win dialog and then the rate prompt are
		// each polled for.
		scene.getGameLayer().showStar(3);
		WinDialog win = null;
		for (int i = 0; i < 100 && (win = Ui.dialog(WinDialog.class)) == null; i++) game.frames(10);
		assertNotNull("won", win);
		assertEquals(3, win.result.stars);
		RateDialog rate = null;
		for (int i = 0; i < 60 && (rate = Ui.dialog(RateDialog.class)) == null; i++) game.frames(10);
		assertNotNull("rate prompt", rate);
		game.frames(30);
		// The always-true filter picks a LabeledButton inside the rate dialog. Tapping it marks
		// the activity rated, stores isRate in the setting preferences and starts a store intent.
		Ui.tap(game, Ui.find(rate, app.ui.popup.LabeledButton.class, b -> true));
		game.idle();
		assertTrue(game.activity.rated);
		assertTrue(game.activity.getSharedPreferences("setting", 0).getBoolean("isRate", false));
		assertTrue(Ui.started(game).startsWith("market://details"));
		Ui.tap(game, rate.dialog.getCloseButton());
		game.frames(40);
		Ui.tap(game, win.continueButton);
		assertNotNull(game.until(MainMenuScene.class, 60));
	}
}
