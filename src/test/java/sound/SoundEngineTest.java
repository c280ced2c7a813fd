/*
 * Drives SoundEngine on a freshly booted game and counts the plays that Robolectric's SoundPool
 * shadow records, first within one frame and then in the next.
 */
package sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;

import scene.FreshGame;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class SoundEngineTest {
	@Test
	public void aThirdPlayOfOneSoundInOneFrameIsDroppedUnlessItLoops() {
		GameDriver game = FreshGame.start();
		// Reflection reaches the SoundPool inside Gdx.audio, then its shadow's playedSounds list,
		// which grows by one for each play that reaches the pool.
		List<Playback> played = ReflectionHelpers.getField(shadowOf((android.media.SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool")), "playedSounds");
		SoundEngine engine = new SoundEngine();
		String name = "sound/se/arrow.mp3";
		assertTrue(engine.playSound(name, false, true) > 0);
		assertTrue(engine.playSound(name, false, false) > 0);
		// The third play in the frame returns -1, and the pool's count stays at two.
		assertEquals(-1, engine.playSound(name, false, true));
		assertEquals(2, played.size());
		// A looping play passes the limit (the cached instance keeps its first looping flag).
		engine.playSound(name, true, false);
		assertEquals(3, played.size());
		// After one frame the limit starts over, so a dispatched play reaches the pool again.
		game.frames(1);
		engine.dispatch(new SoundCommand(SoundAction.SE_Play, name));
		assertEquals(4, played.size());
	}
}
