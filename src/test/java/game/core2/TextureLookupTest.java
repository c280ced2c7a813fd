/*
 * Checks the order in which a texture name is resolved. It tries a loose file on disk, then a path
 * already queued in the resource manager, then a region of a registered atlas. When none of these
 * match, it falls back to the shared 1×1 white colour texture. FreshGame.start must run first so
 * the managers exist.
 */
package game.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.core.ResourceManager;
import app.stage.StageMap;
import scene.FreshGame;

@RunWith(RobolectricTestRunner.class)
public class TextureLookupTest {
	@Test
	public void aTextureIsAnAtlasRegionAQueuedOrLooseFileOrA1x1White() {
		FreshGame.start();
		// A loose file, found without its extension too, is kept to be disposed with the manager.
		TextureRegion loose = AssetManager.loadTexture("loading-logo");
		assertEquals(128, loose.getRegionWidth());
		assertSame(loose.getTexture(), ResourceManager.getDisposable("loading-logo.png"));
		// The first stage texture goes through the resource manager, so the lookup must hand back
		// that same texture, not a second copy.
		String queued = StageMap.TEXTURE_PATHS[0];
		assertSame(AssetManager.loadTexture(queued).getTexture(), AssetManager.getResourceManager().get(queued, Texture.class));
		// Atlases are packed with names without the extension.
		TextureAtlas atlas = new TextureAtlas();
		TextureRegion region = atlas.addRegion("ui/packed", loose.getTexture(), 0, 0, 2, 2);
		// The atlas is registered by hand, so a request ending in ".png" can only find the region
		// if the extension is dropped.
		ResourceManager.getInstance().atlases.put("ui.atlas", atlas);
		assertSame(region, AssetManager.loadTexture("ui/packed.png"));
		// No file, queued path or atlas region has this name, so the white fallback comes back.
		TextureRegion missing = AssetManager.loadTexture("no/such.png");
		assertEquals(1, missing.getRegionWidth());
		assertSame(ResourceManager.getInstance().getColorTexture(com.badlogic.gdx.graphics.Color.WHITE), missing);
	}
}
