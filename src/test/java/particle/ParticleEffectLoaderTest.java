/*
 * Tests ParticleEffectLoader through the libGDX AssetManager. It writes an effect file to a
 * temporary folder, loads it, and checks the loaded layer, its texture dependency and which batch
 * the renderer took. It also checks that an unknown asset type fails the load, and that FlowEffect
 * passes itself to its completion listener. TestGL.install runs first in both loader tests.
 */
package particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.graphics.g3d.particles.renderers.BillboardRenderer;
import com.badlogic.gdx.graphics.g3d.particles.renderers.ParticleControllerRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import org.junit.Test;

import app.gl.TestGL;

public class ParticleEffectLoaderTest {
	@Test
	public void effectLoadsWithItsAssetsAndTakesTheMatchingBatch() throws Exception {
		TestGL.install();
		FileHandle dir = FileHandle.tempDirectory("effects");
		// Writes a 2×2 PNG for the effect to name as its texture asset.
		PixmapIO.writePNG(dir.child("dot.png"), new Pixmap(2, 2, Pixmap.Format.RGBA8888));
		ParticleEffectLayer layer = new ParticleEffectLayer();
		layer.name = "sparks";
		layer.emitter = new RegularEmitter();
		// Uses a BillboardRenderer, so the loader has to pick the billboard batch from those
		// given.
		layer.renderer = new BillboardRenderer();
		// The asset is named without its folder: the loader finds it beside the effect file.
		dir.child("sparks.pfx").writeString("{unique:{},data:[],assets:[{filename:dot.png,type:com.badlogic.gdx.graphics.Texture}],"
				+ "resource:{class:particle.ParticleEffectGroup,effects:[" + new Json().toJson(layer) + "]}}", false);
		// The effect path is an absolute temporary path, so it is resolved as given.
		AssetManager manager = new AssetManager(new AbsoluteFileHandleResolver());
		// Registers the loader for ParticleEffectGroup on the same manager, with the manager's
		// resolver.
		manager.setLoader(ParticleEffectGroup.class, new ParticleEffectLoader(manager.getFileHandleResolver()));
		ParticleEffectLoader.ParticleEffectLoaderParameter parameter = new ParticleEffectLoader.ParticleEffectLoaderParameter();
		BillboardParticleBatch billboards = new BillboardParticleBatch();
		parameter.assets = new Array<ParticleBatch<?>>();
		// The point-sprite batch comes first and the billboard batch second, so a loader that
		// simply took the first batch would fail the check below.
		parameter.assets.add(new PointSpriteParticleBatch());
		parameter.assets.add(billboards);
		String path = dir.child("sparks.pfx").path();
		manager.load(path, ParticleEffectGroup.class, parameter);
		// Blocks until the effect and its texture dependency have loaded.
		manager.finishLoading();

		ParticleEffectGroup group = manager.get(path, ParticleEffectGroup.class);
		assertEquals(1, group.effects.size);
		ParticleEffectLayer loaded = group.effects.first();
		assertEquals("sparks", loaded.name);
		assertTrue(loaded.emitter instanceof RegularEmitter);
		// The texture is loaded at its path beside the effect file.
		assertTrue(manager.isLoaded(dir.child("dot.png").path(), Texture.class));
		// The renderer keeps its batch in a private field, so reflection reads it.
		java.lang.reflect.Field batch = ParticleControllerRenderer.class.getDeclaredField("batch");
		batch.setAccessible(true);
		// The renderer must have taken the exact billboard batch passed in the parameter.
		assertSame(billboards, batch.get(loaded.renderer));
	}

	@Test
	public void anAssetOfAnUnknownTypeFailsTheLoad() {
		TestGL.install();
		FileHandle file = FileHandle.tempFile("effect");
		// The asset type names a class that does not exist.
		file.writeString("{unique:{},data:[],assets:[{filename:a.png,type:no.such.Type}],resource:{class:particle.ParticleEffectGroup}}", false);
		AssetManager manager = new AssetManager(new AbsoluteFileHandleResolver());
		manager.setLoader(ParticleEffectGroup.class, new ParticleEffectLoader(manager.getFileHandleResolver()));
		manager.load(file.path(), ParticleEffectGroup.class);
		try {
			manager.finishLoading();
			// Reaching this line means the load did not fail.
			fail();
		} catch (GdxRuntimeException e) {
			Throwable cause = e;
			while (!(cause instanceof ReflectionException)) cause = cause.getCause();
			assertTrue(cause.getMessage().contains("no.such.Type"));
		}
	}

	@Test
	public void flowEffectHandsItselfToItsListenerWhenComplete() {
		FlowEffect flow = new FlowEffect(new com.badlogic.gdx.graphics.g2d.ParticleEffect());
		// A one-element array lets the lambda record the effect it is given.
		FlowEffect[] done = new FlowEffect[1];
		flow.completionListener = effect -> done[0] = effect;
		// A ParticleEffect with no emitters counts as complete, so one act call is enough to reach
		// the listener.
		flow.act(0.1f);
		assertSame(flow, done[0]);
	}
}
