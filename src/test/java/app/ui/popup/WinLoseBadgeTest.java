/*
 * Boots to the menu so the game is up, then checks that setWon swaps the badge's drawable between
 * its two distinct textures.
 */
package app.ui.popup;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.screen.Ui;

@RunWith(RobolectricTestRunner.class)
public class WinLoseBadgeTest {
	@Test
	public void theBadgeShowsTheCrownOfTheResult() {
		Ui.menu();
		WinLoseBadge badge = new WinLoseBadge();
		badge.setWon(false);
		assertSame(badge.loseTexture, badge.getDrawable());
		badge.setWon(true);
		assertSame(badge.winTexture, badge.getDrawable());
		assertNotSame(badge.winTexture, badge.loseTexture);
	}
}
