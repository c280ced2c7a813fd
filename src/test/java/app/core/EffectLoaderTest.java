/*
 * Checks that EffectLoader reads a particle effect written by libGDX's own ParticleEffect.save and
 * resolves emitter images under a folder prefix. It also checks that the loader positions and runs
 * its emitters, and that its copy constructor yields separate emitters whose run state is not
 * shared.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import app.gl.TestGL;

public class EffectLoaderTest {
	static ParticleEmitter emitter(String name, float durationMillis) {
		ParticleEmitter emitter = new ParticleEmitter();
		emitter.setName(name);
		// The duration is set in milliseconds: the 500 here is what the updates below split into
		// 0.3 s, still running, then 0.5 s more, complete.
		emitter.getDuration().setLow(durationMillis);
		emitter.getLife().setHigh(100);
		emitter.getImagePaths().add("particle.png");
		// Both image paths end in particle.png, one under a backslash folder; the test expects
		// linkTextures to give them a single shared sprite.
		emitter.getImagePaths().add("old\\particle.png");
		return emitter;
	}

	@Test
	public void effectFileLoadsAndRunsItsEmitters() throws Exception {
		TestGL.install();
		ParticleEffect saved = new ParticleEffect();
		saved.getEmitters().add(emitter("spark", 500));
		// One emitter: between two emitters this copy skips two lines where 1.9.12's files have one.
		StringWriter text = new StringWriter();
		saved.save(text);
		FileHandle file = FileHandle.tempFile("effect");
		file.writeString(text.toString(), false);

		EffectLoader effect = new EffectLoader();
		effect.loadEmitters(file);
		assertEquals(1, effect.getEmitters().size);
		assertEquals("spark", effect.getEmitters().get(0).getName());
		// Images come from the resource manager under the given folder; one sprite per file name.
		effect.linkTextures("particle/");
		Array<Sprite> sprites = effect.getEmitters().get(0).getSprites();
		assertEquals(2, sprites.size);
		assertSame(sprites.get(0), sprites.get(1));
		assertEquals(16, sprites.get(0).getWidth(), 0);
		effect.setPosition(5, 6);
		// setPosition moves the emitters, so the emitter's y reads back 6.
		assertEquals(6, effect.getEmitters().get(0).getY(), 0);
		effect.start();
		EffectLoader copy = new EffectLoader(effect);
		assertNotSame(effect.getEmitters().get(0), copy.getEmitters().get(0));
		// After 0.3 s, 200 ms of the 500 ms duration is left and the effect keeps running; another
		// 0.5 s passes the end. The copy is never updated, so it stays incomplete.
		effect.update(0.3f);
		assertFalse(effect.isComplete());
		effect.update(0.5f);
		assertTrue(effect.isComplete());
		assertFalse(copy.isComplete());
		// reset puts the finished effect back into a running, incomplete state.
		effect.reset();
		assertFalse(effect.isComplete());
	}
}
