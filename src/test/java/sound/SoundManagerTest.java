/*
 * Plays sounds through SoundEffects and reads what reaches Robolectric's SoundPool shadow, then
 * turns sound and music off through Tracker and checks that the volume falls to zero.
 */
package sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;

import app.audio.SoundEffects;
import app.core.GameAssets;
import game.core2.Tracker;
import scene.FreshGame;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void soundsReachASoundAtTheVolumeTheSettingsGive() throws InterruptedException {
		FreshGame.start();
		SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		List<Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		// The finally block turns both settings back on even when an assertion fails.
		try {
			SoundEffects.playBomb();
			assertEquals(1f, await(played, 1).leftVolume, 0);
			SoundEffects.startRolling();
			// A loop value of -1 is SoundPool's "loop forever".
			assertEquals(-1, await(played, 2).loop);
			Tracker.setSoundOn(false);
			SoundEffects.playBomb();
			// With sound off the play still reaches the pool, at volume 0.
			assertEquals(0f, await(played, 3).leftVolume, 0);
			Tracker.setMusicOn(false);
			SoundEffects.playBgm();
			assertEquals(0f, GameAssets.getInstance().musics.get("sound/se/zhu-bgm.mp3").getVolume(), 0);
		} finally {
			Tracker.setSoundOn(true);
			Tracker.setMusicOn(true);
		}
	}

	/** The n-th sound played, once the "SoundPlay" thread has played it. */
	static Playback await(List<Playback> played, int n) throws InterruptedException {
		// Polls at most 200 times 5 ms, about one second; if the play still hasn't come by then,
		// get fails with an index error instead of waiting longer.
		for (int i = 0; i < 200 && played.size() < n; i++) Thread.sleep(5);
		return played.get(n - 1);
	}
}
