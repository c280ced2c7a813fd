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
    public Preferences graphics = GameConfig.instance.getPreferences();

    public AssetManager resolver;
    public HashMap<String, Music> managedSkins = new HashMap<>();

    public boolean pending = false;
    public Array<Sound> listeners = new Array<>();

    public static GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
            GameConfig.instance.addUpdatable(instance);
        }
        return instance;
    }

    public GameAssets() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop){
            resolver = new AssetManager(new FileHandleResolver() {
                public String basePath = Gdx.files.getLocalStoragePath();

                @Override
                public FileHandle resolve(String fileName) {
                    return new FileHandle(basePath + "/resource/" + fileName);
                }
            });
        } else {
            resolver = new AssetManager();
        }
    }

    @Override
    public void update(float delta) {
        if (pending) {
            pending = !resolver.update();
        }
    }

    public void dispose2() {
        try {
            resolver.dispose();
            for (Map.Entry<String, Music> entry : managedSkins.entrySet()) {
                Music value = entry.getValue();
                value.dispose();
            }
            instance = null;
        } catch (Exception e) {
        }
    }
}
