/*
 * Checks the settings dialog opened from the main menu. The music and sound toggles change the
 * live volumes and are saved, so a game built again starts with them. Exit closes settings and
 * opens the exit dialog, and one swipe pattern on the dialog's content panel opens code entry.
 * open taps the settings button and waits 40 frames so the dialog is shown before it is looked up.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.core.GameAssets;
import game.core2.Tracker;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
	static SettingScreen open(GameDriver game) {
		Ui.tap(game, Ui.scene().settingsButton).frames(40);
		return Ui.dialog(SettingScreen.class);
	}

	static float bgmVolume() {
		float v = -1;
		// Only the last music in iteration order counts; -1 is returned when none are loaded.
		for (Music m : GameAssets.getInstance().musics.values()) v = m.getVolume();
		return v;
	}

	@Test
	public void togglesAreAppliedSavedAndReadBackAfterTheGameIsBuiltAgain() {
		GameDriver game = Ui.menu();
		SettingScreen settings = open(game);
		assertEquals(1f, bgmVolume(), 0);
		Ui.tap(game, settings.musicToggle);
		Ui.tap(game, settings.soundToggle);
		assertEquals(0f, bgmVolume(), 0);
		assertEquals(0f, Tracker.getSoundVolume(), 0);
		// Ui.menu builds the game again, so the values below come from what was saved.
		game = Ui.menu();
		assertEquals("music starts silent", 0f, bgmVolume(), 0);
		settings = open(game);
		assertFalse(settings.musicToggle.isOn());
		// Turning sound back on in the rebuilt game restores volume 1.
		Ui.tap(game, settings.soundToggle);
		assertEquals(1f, Tracker.getSoundVolume(), 0);
	}

	@Test
	public void exitClosesSettingsAndAsksToConfirm() {
		GameDriver game = Ui.menu();
		Ui.tap(game, open(game).exitButton).frames(40);
		assertNull(Ui.dialog(SettingScreen.class));
		assertNotNull(Ui.dialog(ExitDialog.class));
	}

	@Test
	public void swipingLeftRightThenDownOnTheTitleOpensCodeEntryOnly() {
		GameDriver game = Ui.menu();
		Group title = open(game).settingDialog.getContentPanel();
		// Right, left, down does not open code entry; left, right, down does.
		Ui.swipe(game, title, 200, 0);
		Ui.swipe(game, title, -200, 0);
		Ui.swipe(game, title, 0, -200);
		assertNull(Ui.dialog(CodeEntryScreen.class));
		Ui.swipe(game, title, -200, 0);
		Ui.swipe(game, title, 200, 0);
		Ui.swipe(game, title, 0, -200);
		assertNotNull(Ui.dialog(CodeEntryScreen.class));
	}
}
