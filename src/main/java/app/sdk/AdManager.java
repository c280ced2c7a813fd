/*
 * Routes store, developer page and rating calls to GameActivity, exposes the ad layer from
 * SdkInitializer, and adapts consumers into ad callbacks.
 */
package app.sdk;

import com.badlogic.gdx.Gdx;
import com.bellelio.the.ants.blast.lite.GameActivity;

import app.callback.AdCallback;
import app.callback.SingleConsumer;

/**
 * The game's bridge to the Android side: store pages and rating through the activity, ads through
 * the ad layer that SdkInitializer started. Ad results come back on the GL thread.
 */
public class AdManager {
	public final GameActivity activity;
	public final AndroidFontSource fontSource = new AndroidFontSource();

	public AdManager(GameActivity activity) {
		this.activity = activity;
	}

	public void openStore(String id) {
		activity.openStoreListingOnUiThread(id);
	}

	public void openMoreGames() {
		activity.openDeveloperPageOnUiThread();
	}

	public void openRating() {
		activity.rateApp();
	}

	public boolean isRated() {
		return activity.rated;
	}

	public app.ads.AdManager ads() {
		// Null until the main-thread setup posted by SdkInitializer has run.
		return SdkInitializer.ads;
	}

	public static AdCallback<Boolean> onGlThread(final SingleConsumer<Boolean> consumer) {
		return new AdCallback<Boolean>() {
			@Override
			public void onResult(final Boolean result) {
				// A null consumer drops the result without posting anything.
				if (consumer == null) return;
				// Posted so the consumer runs on the libGDX render thread during a later frame,
				// whatever thread delivered the result.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						consumer.accept(result);
					}
				});
			}
		};
	}
}
