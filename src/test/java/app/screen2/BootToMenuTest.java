package app.screen2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scene.SceneManager;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class BootToMenuTest {
	@Test
	public void bootGoesToTitleAndATapOpensTheMenu() {
		GameDriver game = new GameDriver();
		assertTrue(game.activity.isFinishing());
		TitleScene title = game.until(TitleScene.class, 600);
		assertNotNull("title shown", title);
		game.frames(30).tap(360, 640);
		assertNotNull("menu shown", game.until(MainMenuScene.class, 120));
	}
}
