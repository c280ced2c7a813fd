/*
 * Counts plays of at least ten seconds in memory and, while a level is on its first run, also adds
 * their seconds and a fail tally to two IntStores backed by libGDX Preferences.
 */
package app.audio;

import prefs.IntStore;

import com.badlogic.gdx.Preferences;

import level.Level;

public class LevelStats {

	public IntStore failCountStore;
	public IntStore playTimeStore;
	public int count;

	public LevelStats(Preferences store) {
		failCountStore = new IntStore("FailCount", store);
		playTimeStore = new IntStore("LvPlayTime", store);
	}

	public int getCount() {
		return count;
	}

	public void reset(Level lv, boolean deep) {
		count = 0;
		// Only a deep reset of a main level clears the stored totals; any other reset zeroes just
		// the in-memory count.
		if (lv.isMainLevel() && deep) {
			playTimeStore.set(0);
			failCountStore.set(0).flush();
		}
	}

	public void load(Level lv){
		if (lv.isFirstRun()) {
			count = failCountStore.get();
		}
	}

	public void onPlayed(Level lv, int sec) {
		// Plays shorter than ten seconds change nothing, neither the in-memory count nor the
		// stored totals.
		if (sec < 10) return;
		count++;
		if (lv.isFirstRun()) {
			playTimeStore.add(sec);
			failCountStore.add(1).flush();
		}
	}
}
