/*
 * Lazily created singleton that holds an AssetManager and loaded music. getInstance builds it once
 * and registers it with GameConfig's updatables, after which update pumps the manager each frame
 * while pending is set. On desktop, asset names resolve under the resource folder of the local
 * storage path; elsewhere the default resolver is used.
 */
package app.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import game.GameConfig;

import java.util.HashMap;
import java.util.Map;
import scene.FrameUpdatable;

public class GameAssets implements FrameUpdatable {

    public static GameAssets instance;

    public boolean active = true;
    public boolean ready = true;
    /**
     * Read at construction, so GameConfig.instance must exist before the first getInstance.
     */
    public Preferences prefs = GameConfig.instance.getPreferences();

    public AssetManager assetManager;
    public HashMap<String, Music> musics = new HashMap<>();

    public boolean pending = false;
    public Array<Sound> sounds = new Array<>();

    public static GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
            GameConfig.instance.addUpdatable(instance);
        }
        return instance;
    }

    public GameAssets() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop){
            assetManager = new AssetManager(new FileHandleResolver() {
                public String basePath = Gdx.files.getLocalStoragePath();

                @Override
                public FileHandle resolve(String fileName) {
                    // For example, sound/click.ogg becomes the local storage path followed by
                    // /resource/sound/click.ogg.
                    return new FileHandle(basePath + "/resource/" + fileName);
                }
            });
        } else {
            assetManager = new AssetManager();
        }
    }

    @Override
    public void update(float delta) {
        if (pending) {
            // assetManager.update() returns true once every queued asset is loaded, which clears
            // pending; setting pending again resumes pumping.
            pending = !assetManager.update();
        }
    }

    public void dispose() {
        try {
            assetManager.dispose();
            for (Map.Entry<String, Music> entry : musics.entrySet()) {
                Music value = entry.getValue();
                value.dispose();
            }
            // Clearing the singleton makes the next getInstance build and register a new object;
            // an exception earlier in the block skips this and leaves the old instance in place.
            instance = null;
        } catch (Exception e) {
        }
    }
}
