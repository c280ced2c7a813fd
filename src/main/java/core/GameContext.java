package core;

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

	public Preferences getPreferences() {
		return PrefsManager.open("AdData");
	}

	public boolean isBuy() {
		return GameConfig.instance != null && GameConfig.instance.getSaveData().dirty;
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
