/*
 * Checks the update offer on the title screen with the update check answering a newer version. The
 * dialog appears within 250 frames, its button launches the store listing, and its close button
 * removes it. A forced update hides the close button, and back neither closes the dialog nor opens
 * the exit dialog. @After restores the statics, including forceUpdate, so later tests see no
 * offer.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.popup.LabeledButton;
import app.util.AppSettings;
import common.AdManager;
import game.Debug;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateScreenTest {
	@Before
	public void newerVersion() {
		// The update check's answer: a newer version than this build's.
		Debug.rewardLevel = 1;
		AdManager.nextLevel = 2;
	}

	@After
	public void clean() {
		Debug.rewardLevel = Integer.MAX_VALUE;
		AdManager.nextLevel = 0;
		AppSettings.forceUpdate = false;
	}

	@Test
	public void theTitleOffersTheUpdateWhoseButtonOpensTheStoreListing() {
		GameDriver game = Ui.title().frames(250);
		AppUpdateScreen update = Ui.dialog(AppUpdateScreen.class);
		Ui.tap(game, Ui.find(update, LabeledButton.class, b -> true));
		assertEquals("market://details?id=com.example.the.ants.blast.lite", Ui.started(game));
		Ui.tap(game, update.updateDialog.closeButton).frames(40);
		assertNull(Ui.dialog(AppUpdateScreen.class));
	}

	@Test
	public void aForcedUpdateHasNoCloseAndBackLeavesItOpen() {
		AppSettings.forceUpdate = true;
		GameDriver game = Ui.title().frames(250);
		assertFalse(Ui.dialog(AppUpdateScreen.class).updateDialog.closeButton.isVisible());
		// Back is pressed with the dialog open, and 40 frames pass before the check so a closing
		// dialog would have time to go.
		game.back().frames(40);
		assertNotNull(Ui.dialog(AppUpdateScreen.class));
		assertNull(Ui.dialog(ExitDialog.class));
	}
}
