/*
 * Drives the game to its title scene with the AppLovinSdk.adsAvailable flag set one way or the
 * other, then checks the ad views and answers. The banner tests look at where the banner view sits
 * in the activity's root layout and whether the game view gets a bottom margin. The full-screen
 * test checks that rewarded and interstitial answers come back through the game's own callbacks,
 * and only after frames have run.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads2.BannerAd;
import app.adtype.AdType;
import app.screen2.TitleScene;
import app.sdk.SdkInitializer;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
	/**
	 * A one-slot holder the callback lambdas can write into, since they cannot assign a local
	 * variable.
	 */
	private final Boolean[] result = new Boolean[1];

	@After
	public void noAds() {
		// The flag is static, so it is reset to keep one test's setting out of the next.
		AppLovinSdk.adsAvailable = false;
	}

	private GameDriver title(boolean adsAvailable) {
		AppLovinSdk.adsAvailable = adsAvailable;
		GameDriver game = new GameDriver();
		assertTrue(game.until(TitleScene.class, 600) != null);
		return game;
	}

	private BannerAd banner() {
		// The first registered banner unit.
		return (BannerAd) SdkInitializer.ads.adsByType.get(AdType.Banner).get(0);
	}

	@Test
	public void bannerWithoutAnAdLeavesTheGameViewWhole() {
		GameDriver game = title(false);
		assertSame(game.activity.rootLayout, banner().adView.getParent());
		// With no ad loaded the game view keeps a zero bottom margin and fills the layout.
		assertEquals(0, game.activity.bannerParams.bottomMargin);
	}

	@Test
	public void bannerWithAnAdIsLaidOutUnderTheGameView() {
		GameDriver game = title(true);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().adView.getLayoutParams();
		assertSame(game.activity.rootLayout, banner().adView.getParent());
		assertEquals(Gravity.BOTTOM, params.gravity);
		assertTrue(BannerAd.layoutHeight > 0);
		assertEquals(BannerAd.layoutHeight, params.height);
		// The bottom margin equals the banner height, so the game view ends where the banner
		// begins.
		assertEquals(BannerAd.layoutHeight, game.activity.bannerParams.bottomMargin);
		assertSame(game.activity.bannerParams, game.activity.gameView.getLayoutParams());
	}

	/** Shows through the game's ad calls; the answer must come on the GL thread, in a later frame. */
	private Boolean show(GameDriver game, boolean rewarded) {
		result[0] = null;
		if (rewarded) common.AdManager.showRewarded("revive", r -> result[0] = r);
		else common.AdManager.showInterstitial(false, "gameWin", r -> result[0] = r);
		// Still null right after the call, which shows the answer is never given synchronously.
		assertNull(result[0]);
		game.frames(2);
		return result[0];
	}

	@Test
	public void fullScreenAdsAnswerTheGameOnItsThread() {
		GameDriver game = title(false);
		// Before any ad unit is added, a rewarded request answers false.
		assertEquals(false, show(game, true));
		AdManager ads = SdkInitializer.ads;
		ads.addRewardedAd("rewarded_test");
		ads.addInterstitialAd("interstitial_test");
		ads.loadAllAds();
		// Units are added but nothing is available yet, so both kinds still answer false.
		assertEquals(false, show(game, true));
		assertEquals(false, show(game, false));

		AppLovinSdk.adsAvailable = true;
		ads.loadAllAds();
		assertTrue(common.AdManager.hasRewardedVideo() && common.AdManager.hasInterstitial(false));
		assertEquals("reward granted", true, show(game, true));
		assertEquals("interstitial closed", true, show(game, false));
		// Once shown, each ad must be replaced by a freshly loaded one.
		assertTrue("next ads loaded", common.AdManager.hasRewardedVideo() && common.AdManager.hasInterstitial(false));
	}
}
