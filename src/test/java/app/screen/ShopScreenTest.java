/*
 * Reaches the shop through the revive dialog's token button and checks its gift packs. A price
 * comes from BillingService's store prices when one is set, and from the pack otherwise. An unpaid
 * buy grants nothing. A paid pack grants its props, records the order, logs an analytics event and
 * shows the reward screen, and is never delivered twice. Orders paid while no shop was open are
 * delivered when it next shows. @After resets the static GameFlags and BillingService test values.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ReviveDialog;
import app.reward.PropType;
import app.ui.popup.LabeledButton;
import game.GameConfig;
import game.core2.GameFlags;
import service.AnalyticsService;
import service.BillingService;
import storage.PrefsManager;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {
	@After
	public void clean() {
		GameFlags.enabled = true;
		BillingService.paidForTest = false;
		BillingService.pricesForTest.clear();
	}

	/** The revive panel's token button opens the shop when no token is left (in a build with GameFlags off). */
	static ShopScreen openShop(GameDriver game) {
		GameFlags.enabled = false;
		ReviveDialog revive = new ReviveDialog(2);
		revive.showOn();
		game.frames(40);
		// The token button is picked by its listener among the dialog's LabeledButtons.
		Ui.tap(game, Ui.find(revive, LabeledButton.class, b -> b.changeListener == revive.tokenReviveListener)).frames(40);
		return Ui.dialog(ShopScreen.class);
	}

	static LabeledButton buy(ShopScreen shop, int pack) {
		// Matches the button whose user object is the pack at that index in giftPacks.
		return Ui.find(shop, LabeledButton.class, b -> b.getUserObject() == ShopScreen.giftPacks[pack]);
	}

	@Test
	public void pricesComeFromTheStoreElseFromThePackAndAnUnpaidBuyGivesNothing() {
		BillingService.pricesForTest.put("mbl_gift_199", "US$1.99");
		GameDriver game = Ui.menu();
		ShopScreen shop = openShop(game);
		assertEquals("US$1.99", buy(shop, 0).getLabel().getText().toString());
		// Pack 2 has no store price in the map, so the pack's own price text is shown.
		assertEquals("$ 7.99", buy(shop, 2).getLabel().getText().toString());
		Ui.tap(game, buy(shop, 0)).frames(40);
		assertNull(Ui.dialog(WinRewardScreen.class));
		// The tap did not pay, so neither a reward screen nor any props follow.
		assertEquals(0, PropType.GP1_Thunder.getCount());
	}

	@Test
	public void aPaidPackIsShownGrantedTrackedAndDeliveredOnce() {
		GameDriver game = Ui.menu();
		ShopScreen shop = openShop(game);
		BillingService.paidForTest = true;
		Ui.tap(game, buy(shop, 1)).frames(40);
		WinRewardScreen reward = Ui.dialog(WinRewardScreen.class);
		assertEquals(2, PropType.GP3_Meteorolite.getCount());
		assertEquals(2, PropType.GP1_Thunder.getCount());
		assertEquals(2, PropType.GP2_Bomb.getCount());
		// The order is recorded as order-1 in the OrderStore preferences.
		assertTrue(PrefsManager.open("OrderStore").getBoolean("order-1"));
		assertTrue(AnalyticsService.instance.events.contains("order_event"));
		// While the reward screen is up, the shop's own mask is not drawn; it returns once the
		// reward closes.
		assertFalse("only the top mask darkens", shop.getMask().isDrawable());
		Ui.tap(game, reward.okButton).frames(40);
		assertNull(Ui.dialog(WinRewardScreen.class));
		assertTrue(shop.getMask().isDrawable());
		// Taps the last child of the shop panel, then opens the shop again to check that nothing
		// is delivered a second time.
		Ui.tap(game, shop.shopPanel.getChildren().peek()).frames(40);
		openShop(game);
		assertNull("not delivered again", Ui.dialog(WinRewardScreen.class));
		assertEquals(2, PropType.GP1_Thunder.getCount());
	}

	@Test
	public void ordersPaidButNotDeliveredAreDeliveredOnceWhenTheShopShows() {
		GameDriver game = Ui.menu();
		BillingService.paidForTest = true;
		// Both purchases are paid while no shop is showing, with callbacks that do nothing.
		GameConfig.instance.purchase("mbl_gift_199", (order, sku) -> {}, "Shop");
		GameConfig.instance.purchase("mbl_gift_799", (order, sku) -> {}, "Shop");
		openShop(game);
		assertNotNull(Ui.dialog(WinRewardScreen.class));
		// Delivered together, the contents of both packs add up.
		assertEquals(4, PropType.GP1_Thunder.getCount());
		assertEquals(3, PropType.Revive_Token.getCount());
		assertEquals("3", Ui.dialog(ReviveDialog.class).tokenCounter.hintLabel.getText().toString());
		assertTrue(GameConfig.instance.getPaymentStore().getPendingOrders().isEmpty());
	}
}
