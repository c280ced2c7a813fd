/*
 * Asynchronous libGDX loader for Music with no dependencies: loadAsync creates the Music from the
 * file and parks it in the music field, and loadSync hands that object back and clears the field.
 */
package app.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import audio.MusicPlayer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class AssetLoader
extends AsynchronousAssetLoader<Music, AssetLoader.AssetParameter> {
	public Music music;
	
	public static class AssetParameter extends AssetLoaderParameters<Music> {}
	
	public AssetLoader (FileHandleResolver resolver) {
		super(resolver);
	}
	
	@Override
	public void loadAsync (AssetManager context, String fileName, FileHandle file, AssetParameter param) {
		music = Gdx.audio.newMusic(file);
	}

	@Override
	public Music loadSync (AssetManager context, String fileName, FileHandle file, AssetParameter param) {
		Music music = this.music;
		// Clearing the field passes the Music to the AssetManager; the field holds a single Music,
		// so each loadSync has to follow its own loadAsync before the next file starts.
		this.music = null;
		return music;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file,
			AssetParameter param) {
		return null;
	}
}
