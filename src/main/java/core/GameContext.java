package core;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.badlogic.gdx.Preferences;

import game.GameConfig;
import storage.PrefsManager;

/**
 * What the cross-promotion code reads of the player: its preferences, whether it ever paid, its id
 * and the ads it must not be shown.
 */
public class GameContext {
	public static final GameContext instance = new GameContext();
	public final AdFilter adFilter = new AdFilter();

	/**
	 * The ad data store. The cross-promotion code reads back the image versions and show counts it
	 * puts without flushing them, while Android's preferences read only flushed values: every change
	 * is flushed at once.
	 */
	public Preferences getPreferences() {
		final Preferences prefs = PrefsManager.open("AdData");
		return (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(), new Class<?>[] {Preferences.class},
				(proxy, method, args) -> {
					Object result = method.invoke(prefs, args);
					if (method.getName().matches("put.*|remove|clear")) prefs.flush();
					return result == prefs ? proxy : result;
				});
	}

	/** Whether the player ever paid: an order was delivered (app.util.OrderStore). */
	public boolean isBuy() {
		return !PrefsManager.open("OrderStore").get().isEmpty();
	}

	public User getUser() {
		return new User();
	}

	public AdFilter getAdFilter() {
		return adFilter;
	}

	public static class User {
		/** The player's id, made once and kept in GameConfig's id store. */
		public String getUuid() {
			String id = GameConfig.instance.getIdStore().get();
			if (id.isEmpty()) {
				id = UUID.randomUUID().toString();
				GameConfig.instance.getIdStore().set(id).flush();
			}
			return id;
		}
	}

	public static class AdFilter {
		/** Keys of house ads not to show, such as this game's own. */
		public final Map<String, Boolean> excludedAds = new HashMap<String, Boolean>();

		public Map<String, Boolean> getExcludedAds() {
			return excludedAds;
		}
	}
}
