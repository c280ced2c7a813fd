package app.loader;

import audio.MusicPlayer;

public class AssetLoader
extends AsyncLoader<MusicPlayer, AssetLoader.AssetParameter> {
	public MusicPlayer music;
	
	public static class AssetParameter extends assets.AssetParams<MusicPlayer> {}
	
	public AssetLoader (FileResolver resolver) {
		super(resolver);
	}
	
	@Override
	public void loadAsync (assets.LoadContext context, String fileName, files.FileRef file, AssetParameter param) {
		// The player is held in music only until loadSync hands it over.
		music = platform.Gdx.audio.newMusic(file);
	}

	@Override
	public MusicPlayer loadSync (assets.LoadContext context, String fileName, files.FileRef file, AssetParameter param) {
		MusicPlayer music = this.music;
		// Cleared so the loader keeps no reference; a loadSync without a preceding loadAsync
		// returns null.
		this.music = null;
		return music;
	}

	@Override
	public util.ObjectList<assets.AssetDescriptor> getDependencies (String fileName, files.FileRef file,
			AssetParameter param) {
		return null;
	}
}
