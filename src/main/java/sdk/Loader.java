/*
 * A lazily made singleton that starts ad loading once. The lists load on the caller's thread, and
 * the remote config loads on a named thread.
 */
package sdk;

import ads.AdLoader;

/** Loads the cross-promotion lists, then fetches the remote ad config on a worker thread. */
public class Loader {
	private static Loader instance;
	public boolean started;

	public static Loader getInstance() {
		if (instance == null) instance = new Loader();
		return instance;
	}

	public void start() {
		// started is set before any work, so a second start does nothing even if the loading
		// fails.
		if (started) return;
		started = true;
		AdLoader.loadAdLists();
		new Thread(AdLoader::loadRemoteConfig, "AdConfig").start();
	}
}
