/*
 * Boots a fresh game to the title, taps into the main menu, and checks the map's level buttons,
 * the life bar and that the settings button opens its screen.
 */
package app.screen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;

import app.screen.SettingScreen;
import scene.FreshGame;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class BootToMenuTest {
	@Test
	public void bootGoesToTitleAndATapOpensTheMenu() {
		GameDriver game = FreshGame.start();
		// The activity is expected to be finishing right after start, yet the title must still
		// come up below.
		assertTrue(game.activity.isFinishing());
		TitleScene title = game.until(TitleScene.class, 600);
		assertNotNull("title shown", title);
		game.frames(30).tap(360, 640);
		MainMenuScene menu = game.until(MainMenuScene.class, 120);
		assertNotNull("menu shown", menu);
		assertTrue("level buttons on the map", menu.mainPanel.stageNodes.size > 0);
		assertEquals("lives on the life bar", "5", menu.lifeBar.lifeCountLabel.getText().toString());
		// The tap point is 20 units in from the button's lower-left corner, in stage coordinates,
		// not its centre.
		Vector2 settings = menu.settingsButton.localToStageCoordinates(new Vector2(20, 20));
		game.tap(settings.x, settings.y).frames(40);
		// peek gives the last child added, the one drawn on top.
		assertTrue("settings open", menu.getChildren().peek() instanceof SettingScreen);
	}
}
