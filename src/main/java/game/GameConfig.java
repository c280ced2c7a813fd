/*
 * The constructor stores the platform host and points both static handles at this object. create
 * installs GameApp as the screen. Each render first ticks every registered updatable and then the
 * screen, both with one shared delta. The remaining methods hand calls on to the host, the billing
 * service or the preference stores, and keep no other state.
 */
package game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import app.callback.PairConsumer;
import app.sdk.AdManager;
import app.ui.GameApp;
import font.FontSource;
import prefs.StringPref;
import save.SaveData;
import service.AnalyticsService;
import service.BillingService;
import storage.PrefsManager;
import storage.StorageFactory;
import scene.FrameUpdatable;

/**
 * The game's ApplicationListener: creates GameApp on the GL thread, ticks the per-frame updatables
 * and renders it each frame. It is also the game's side of the platform: preferences, store
 * pages, rating, purchases and the analytics trackers.
 */
public class GameConfig extends Game {
	/**
	 * Both are set to the newest instance by the constructor, so they always name the same object.
	 */
	public static GameConfig instance;
	public static GameConfig current;
	public static AnalyticsService tracker = AnalyticsService.instance;
	public static AnalyticsService sdk = AnalyticsService.instance;

	public final AdManager host;
	public final BillingService payments = new BillingService();
	public final SaveData saveData = new SaveData();
	/**
	 * Ticked in insertion order, once per frame, before the screen renders. Nothing here removes
	 * entries.
	 */
	public final Array<FrameUpdatable> updatables = new Array<FrameUpdatable>();
	/**
	 * Set by skipFrame and cleared by the next render, so exactly one frame gets a zero delta.
	 */
	public boolean skipNextFrame;
	public boolean booted;

	public GameConfig(AdManager host) {
		this.host = host;
		instance = current = this;
	}

	@Override
	public void create() {
		System.out.println("Start Initialize MainGame");
		setScreen(new GameApp());
	}

	@Override
	public void render() {
		// A scene that was just built may have taken long: its first frame counts no time.
		float delta = skipNextFrame ? 0 : Gdx.graphics.getDeltaTime();
		skipNextFrame = false;
		// Updatables run before the screen, so the screen draws the state they have just advanced.
		for (FrameUpdatable updatable : updatables) updatable.update(delta);
		// screen stays null until create has run.
		if (screen != null) screen.render(delta);
	}

	public void skipFrame() {
		skipNextFrame = true;
	}

	public void addUpdatable(FrameUpdatable updatable) {
		updatables.add(updatable);
	}

	public boolean hasUpdatable(FrameUpdatable updatable) {
		// Matches by identity, not equals.
		return updatables.contains(updatable, true);
	}

	public void onBootDone() {
		booted = true;
	}

	public boolean isReady() {
		return booted;
	}

	public Preferences getPreferences() {
		// Opens the "GameConfig" store on every call; getPrefs is the same call under another
		// name.
		return PrefsManager.open("GameConfig");
	}

	public Preferences getPrefs() {
		return getPreferences();
	}

	public Preferences getMainPrefs() {
		return StorageFactory.levelStore();
	}

	public Preferences getExtraPrefs() {
		return StorageFactory.lifeStore();
	}

	public StringPref getIdStore() {
		// A new wrapper over the "uuid" key on each call.
		return new StringPref("uuid", getPreferences());
	}

	public SaveData getSaveData() {
		return saveData;
	}

	public void openStore(String id) {
		host.openStore(id);
	}

	public void openMoreGames() {
		host.openMoreGames();
	}

	public void openRating() {
		host.openRating();
	}

	public boolean isRated() {
		return host.isRated();
	}

	public void purchase(String sku, PairConsumer<String, String> onPaid, String source) {
		// Only sku and onPaid reach the billing service.
		payments.purchase(sku, onPaid);
	}

	public FontSource getFontSource() {
		return host.fontSource;
	}

	/**
	 * Returns the same source as getFontSource.
	 */
	public FontSource getFontFile() {
		return host.fontSource;
	}

	public BillingService getPaymentStore() {
		return payments;
	}

	public String getPriceButtonText(String sku, String fallback) {
		String price = payments.getPriceText(sku);
		// When the billing service has no price text for the sku, the caller's fallback label is
		// shown instead.
		return price == null ? fallback : price;
	}
}
