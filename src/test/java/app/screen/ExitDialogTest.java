/*
 * Opens the exit dialog by pressing back on the main menu and checks its buttons. More games
 * launches the developer's store page, cancel closes the dialog and leaves GameApp.instance in
 * place, and yes disposes the game and clears the instance. A banner appears only when
 * AdLoader.fullAds names an ad whose image is already cached. Tapping the banner opens that ad's
 * store page. @After resets the static flag and ad list that these tests change.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import ads.AdImageLoader;
import ads.AdLoader;
import ads.AdType;
import app.ui.GameApp;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	@After
	public void clean() {
		GameApp.disposed = false;
		AdLoader.fullAds = null;
	}

	@Test
	public void backOnTheMenuAsksAndMoreGamesOpensTheDeveloperPage() {
		GameDriver game = Ui.menu().back();
		ExitDialog exit = Ui.dialog(ExitDialog.class);
		assertNull("no promotion cached", exit.adBanner);
		Ui.tap(game, exit.moreButton);
		assertEquals("market://search?q=pub:examplegames", Ui.started(game));
		Ui.tap(game, exit.cancelButton);
		assertNull(Ui.dialog(ExitDialog.class));
		assertNotNull(GameApp.instance);
	}

	@Test
	public void yesDisposesTheGameAndExits() {
		GameDriver game = Ui.menu().back();
		Ui.tap(game, Ui.dialog(ExitDialog.class).yesButton);
		assertNull(GameApp.instance);
		assertTrue(GameApp.disposed);
	}

	@Test
	public void aCachedPromotionIsShownAndOpensItsStorePage() {
		GameDriver game = Ui.menu();
		AdLoader.fullAds = new String[] {"promo"};
		// The texture is stored under the path getImagePath gives for a full ad of that name; a
		// blank 64x32 image is enough.
		AdImageLoader.imageCache.put(AdImageLoader.getImagePath("promo", AdType.fullAd), new Texture(new Pixmap(64, 32, Pixmap.Format.RGBA8888)));
		// The cache is filled before back, so the dialog finds the image as it opens.
		game.back();
		ExitDialog exit = Ui.dialog(ExitDialog.class);
		assertNotNull(exit.adBanner);
		Ui.tap(game, exit.adBanner);
		assertEquals("market://details?id=promo", Ui.started(game));
	}
}
