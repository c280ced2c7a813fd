/*
 * Exercises the debug tools as a player reaches them. A gesture on the settings panel opens a code
 * entry, and the code turns on the debug menu, whose toggles are written to the .DSET preferences
 * and read back after a relaunch. The other tests seed those preferences before launch to check
 * the log view and its tag filter, the smear text effect, and the clear-data action on the title.
 * Each test begins with launch, which every DebugDriver helper relies on.
 */
package app.debug;

import static app.debug.DebugDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.screen.CodeEntryScreen;
import app.screen.SettingScreen;
import app.screen2.MainMenuScene;
import app.screen2.TitleScene;
import common.DebugFlags;
import game.core2.LevelCatalog;
import tools.AdLogger;
import ui.TextEffectLabel;
import util.LabelFactory;
import util.TesterMode;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
	static SettingScreen openSettings() {
		// A tap after 30 frames moves the title on to the main menu, which is awaited for up to
		// 120 frames before the settings button is tapped.
		game.frames(30).tap(360, 640);
		MainMenuScene menu = game.until(MainMenuScene.class, 120);
		game.frames(30);
		tap(menu.settingsButton);
		game.frames(30);
		return find(menu, SettingScreen.class);
	}

	@Test
	public void codeEntryOpensTheMenuWhoseTogglesSurviveARelaunch() {
		launch();
		SettingScreen settings = openSettings();
		assertNull("no debug entry yet", label(settings, "[DEBUGSet]"));
		Group content = settings.settingDialog.getContentPanel();
		Vector2 c = content.localToStageCoordinates(new Vector2(content.getWidth() / 2, content.getHeight() / 2));
		// The test relies on this sequence of drags from the content panel's centre (left, right,
		// then down, each 200 units) to open the code entry.
		drag(c.x + 80, c.y, -200, 0);
		drag(c.x - 80, c.y, 200, 0);
		drag(c.x, c.y + 40, 0, -200);
		CodeEntryScreen code = find(game.frames(30).until(MainMenuScene.class, 1), CodeEntryScreen.class);
		// The expected code is split into single characters, joined with spaces, given a trailing
		// OK and split again. Each key whose user object matches is tapped in order: a code 12
		// taps 1, 2, then OK.
		for (String k : (String.join(" ", CodeEntryScreen.expectedCode.split("")) + " OK").split(" "))
			for (Actor key : code.keypad.getChildren())
				if (k.equals(key.getUserObject())) tap(key);
		assertTrue(DebugFlags.enabled);
		game.frames(30);
		DebugMenuScene debug = find(settings.getParent(), DebugMenuScene.class);
		tap(debug.debugEntryButton);
		tap(debug.testerButton);
		tap(debug.logButton);
		// After the three taps the entry button's text ends in 是, and the store holds aot as showA
		// and both cttt and ocl as true.
		assertTrue(debug.debugEntryButton.getText().toString().endsWith("是"));
		assertEquals("showA", prefs(".DSET").getString("aot", null));
		assertTrue(prefs(".DSET").getBoolean("cttt", false));
		assertTrue(prefs(".DSET").getBoolean("ocl", false));
		tap(debug.closeButton);
		tap(settings.settingDialog.closeButton);
		game.frames(30);

		// The second launch drops static state but keeps the preferences, so the debug menu on the
		// title, tester mode and log capture all come from the stored toggles.
		TitleScene title = launch();
		debug = find(title, DebugMenuScene.class);
		assertNotNull("debug menu opens on the title", debug);
		assertTrue(TesterMode.enabled);
		assertTrue(debug.testerButton.getText().toString().endsWith("是"));
		assertTrue(debug.logButton.getText().toString().endsWith("是"));
		assertNotNull("log captured", DebugSettings.getLogBuffer());
		tap(debug.closeButton);
		// With debug on, the settings screen now has a [DEBUGSet] label, and tapping it opens the
		// debug menu again.
		tap(label(openSettings(), "[DEBUGSet]"));
		assertNotNull("debug menu from settings", find(game.until(MainMenuScene.class, 1), DebugMenuScene.class));
	}

	@Test
	public void logViewShowsCapturedLinesFilteredByTheTagList() {
		// Seeding aot and ocl before launch gives the same start as the relaunch in the first
		// test: the debug menu on the title with log capture on.
		prefs(".DSET").edit().putString("aot", "showA").putBoolean("ocl", true).commit();
		TitleScene title = launch();
		// Captured lines appear as |tag|text, and a multi-line message stays one entry.
		AdLogger.log("tagA", "one\ntwo");
		AdLogger.log("tagB", "three");
		tap(find(title, DebugMenuScene.class).logViewButton);
		LogViewScene log = find(title, LogViewScene.class);
		assertNotNull(label(log.listRoot, "|tagA|one\ntwo"));
		assertNotNull(label(log.listRoot, "|tagB|three"));
		tap(log.filterButton);
		TagListScene tags = find(title, TagListScene.class);
		// Tapping a tag in the list stores IgTag_ plus the tag as true; once the list closes, the
		// log view drops that tag's lines.
		tap(label(tags, "tagA"));
		assertTrue(prefs(".DSET").getBoolean("IgTag_tagA", false));
		tap(tags.closeButton);
		game.frames(10);
		assertNull("tagA hidden", label(log.listRoot, "|tagA|"));
		assertNotNull(label(log.listRoot, "|tagB|three"));

		// A smeared line draws its trail from the offset towards the text, and stops there.
		TextEffectLabel smeared = LabelFactory.create("smear", 1, 1);
		smeared.setEffect(TextEffectLabel.TextEffect.Smear);
		smeared.offsetX = 5;
		smeared.setOffsetY(3);
		// The counter lives in an array so the anonymous batch can change it. The assertion inside
		// fails the test if the smear reaches 100 draws, and more than one draw shows a trail was
		// drawn besides the text.
		int[] draws = {0};
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				assertTrue("the smear ends", ++draws[0] < 100);
			}
		};
		batch.begin();
		smeared.draw(batch, 1);
		batch.end();
		assertTrue(draws[0] > 1);
	}

	@Test
	public void clearDataOnTheTitleResetsProgress() {
		prefs(".DSET").edit().putBoolean("cttt", true).commit();
		TitleScene title = launch();
		// With cttt seeded the title offers these labels: LvPassToLast completes levels and fills
		// LevelData, Clear Data empties that store, and a relaunch reads level 1 as not completed.
		tap(label(title, "LvPassToLast"));
		assertTrue(LevelCatalog.isLevelCompleted(1));
		assertFalse(prefs("LevelData").getAll().isEmpty());
		tap(label(title, "Clear Data"));
		assertTrue(prefs("LevelData").getAll().isEmpty());
		launch();
		assertFalse(LevelCatalog.isLevelCompleted(1));
	}
}
