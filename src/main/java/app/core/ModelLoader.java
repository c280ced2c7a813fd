/*
 * Synchronous AssetManager loader for texture atlases that declares the page textures as
 * dependencies. getDependencies parses the atlas file into loadedData and queues one Texture per
 * page with that page's format, mipmap and filter settings; load then fetches those textures and
 * builds the atlas. loadedData is shared by the two calls, so they must run in that order for the
 * same file, one atlas at a time.
 */
package app.core;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ModelLoader extends SynchronousAssetLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameter> {

    public TextureAtlas.TextureAtlasData loadedData;
    public String basePath;

    public ModelLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
                           TextureAtlasLoader.TextureAtlasParameter parameter) {
        // Folder part of the asset name, including its slash: "ui/menu.atlas" gives "ui/", and a
        // name without a slash gives no folder prefix.
        basePath = fileName.substring(0, fileName.lastIndexOf('/') + 1);
        FileHandle baseFile = new FileHandle(basePath);
        // Pages are flipped only when a parameter asks for it.
        if (parameter != null)
            loadedData = new TextureAtlas.TextureAtlasData(file, baseFile, parameter.flip);
        else {
            loadedData = new TextureAtlas.TextureAtlasData(file, baseFile, false);
        }
        Array<AssetDescriptor> dependencies = new Array<>();
        for (TextureAtlas.TextureAtlasData.Page page : loadedData.getPages()) {
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;
            // Dependency names are relative to the atlas folder, e.g. "ui/" plus "menu.png" gives
            // "ui/menu.png", the same path that load asks for.
            String depName = basePath.concat(page.textureFile.name());
            dependencies.add(new AssetDescriptor<>(depName, Texture.class, params));
        }
        return dependencies;
    }

    @Override
    public TextureAtlas load(AssetManager assets, String fileName, FileHandle file, TextureAtlasLoader.TextureAtlasParameter parameter) {
        for (TextureAtlas.TextureAtlasData.Page page : loadedData.getPages()) {
            // Backslashes are replaced by slashes so that the lookup key matches the forward-slash
            // name queued as a dependency.
            page.texture = assets.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
        }
        return new TextureAtlas(loadedData);
    }
}
