/*
 * Runs the app.loader loaders through a libGDX AssetManager over a temporary directory that holds
 * two 4x4 PNGs, a one-page atlas with a 2x2 region and a skin JSON defining one colour. setUp
 * registers one loader from this package per asset type, all sharing an absolute-path resolver, so
 * every asset key is an absolute path. The first test loads only the skin. It then finds the atlas
 * region and the page texture in the manager, and unloading the skin leaves nothing loaded. The
 * second test uses loader parameters to choose a different atlas file and a texture wrap.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

import org.junit.Before;
import org.junit.Test;

import app.gl.TestGL;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class LoadersTest {
	FileHandle dir;
	AssetManager manager;

	@Before
	public void setUp() {
		// Installed before any asset loads, so the textures the loaders create have a GL to call.
		TestGL.install();
		dir = FileHandle.tempDirectory("loaders");
		Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(dir.child("ui.png"), pixmap);
		PixmapIO.writePNG(dir.child("plain.png"), pixmap);
		// The atlas names ui.png as its page with Linear filters and declares one region, dot, at
		// 0,0 and 2x2 in size.
		dir.child("ui.atlas").writeString("\nui.png\nsize: 4,4\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
				+ "dot\n  rotate: false\n  xy: 0, 0\n  size: 2, 2\n  orig: 2, 2\n  offset: 0, 0\n  index: -1\n", false);
		// The JSON defines only red; blue reaches the skin through the parameter's property map in
		// the first test.
		dir.child("ui.json").writeString("{ com.badlogic.gdx.graphics.Color: { red: { r: 1, g: 0, b: 0, a: 1 } } }", false);
		// Gdx.files::absolute turns every path passed to load into an absolute file, which is why
		// dir.child(...).path() serves as each key.
		FileHandleResolver resolver = Gdx.files::absolute;
		manager = new AssetManager(resolver);
		manager.setLoader(Texture.class, new TextureLoader(resolver));
		manager.setLoader(TextureAtlas.class, new TextureDataLoader(resolver));
		manager.setLoader(Skin.class, new TextureAtlasLoader(resolver));
		manager.setLoader(Music.class, new AssetLoader(resolver));
	}

	@Test
	public void skinLoadsWithItsAtlasAndPageTexture() {
		ObjectMap<String, Object> properties = new ObjectMap<>();
		properties.put("blue", Color.BLUE);
		String skinPath = dir.child("ui.json").path();
		// The atlas path is null here, yet the skin still gets the dot region, so the atlas is
		// found from the skin file's own name, ui.atlas.
		manager.load(skinPath, Skin.class, new TextureAtlasLoader.TextureAtlasParameter(null, properties));
		manager.finishLoading();
		Skin skin = manager.get(skinPath, Skin.class);
		assertEquals(Color.RED, skin.get("red", Color.class));
		// assertSame shows that the property value is kept as the same instance.
		assertSame(Color.BLUE, skin.get("blue", Color.class));
		// The page texture is the one the manager loaded, with the page's filter.
		Texture page = manager.get(dir.child("ui.png").path(), Texture.class);
		assertSame(page, skin.getRegion("dot").getTexture());
		assertEquals(2, skin.getRegion("dot").getRegionWidth());
		assertEquals(TextureFilter.Linear, page.getMinFilter());
		manager.unload(skinPath);
		// Zero after unloading only the skin means its atlas and page texture were released with
		// it, as dependencies.
		assertEquals(0, manager.getLoadedAssets());
	}

	@Test
	public void parametersChooseTheAtlasAndTheTextureSettings() {
		// After the rename, the explicit path in the parameter is the only way the skin can reach
		// its atlas.
		dir.child("ui.atlas").moveTo(dir.child("other.atlas"));
		String skinPath = dir.child("ui.json").path();
		manager.load(skinPath, Skin.class, new TextureAtlasLoader.TextureAtlasParameter(dir.child("other.atlas").path(), null));
		// Only wrapU is set; the mag filter check below shows that the other fields keep their
		// Nearest default.
		TextureLoader.TextureParameter repeat = new TextureLoader.TextureParameter();
		repeat.wrapU = TextureWrap.Repeat;
		String plain = dir.child("plain.png").path();
		manager.load(plain, Texture.class, repeat);
		manager.load(dir.child("theme.ogg").path(), Music.class);
		manager.finishLoading();
		assertNotNull(manager.get(skinPath, Skin.class).getRegion("dot"));
		assertEquals(TextureWrap.Repeat, manager.get(plain, Texture.class).getUWrap());
		assertEquals(TextureFilter.Nearest, manager.get(plain, Texture.class).getMagFilter());
		assertNotNull(manager.get(dir.child("theme.ogg").path(), Music.class));
	}
}
