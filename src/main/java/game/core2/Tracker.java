/*
 * Sound calls all go through one lazily made SoundManager, recreated whenever the old one has
 * stopped running. The on/off switches are read from the GameConfig preferences on each call and
 * flushed when written. Changing the sound switch tells the manager at once, and changing the
 * music switch sets the volume of every cached Music. playMusic creates each track once, as a
 * looping Music, and caches it in GameAssets by name.
 */
package game.core2;

import app.core.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import game.GameConfig;

import java.util.Map;

import sound.SoundEngine;
import sound.SoundManager;

/**
 * Sound façade: effects are played by the SoundManager thread, background music is a looping
 * Music kept in GameAssets. The music and sound switches are stored in the game preferences;
 * a switched-off sound plays at volume 0.
 */
public class Tracker {
    public static final String MUSIC_KEY = "musicOn";
    public static final String SOUND_KEY = "soundOn";
    /**
     * Replaced by getManager as soon as it is null or no longer running.
     */
    public static SoundManager manager;

    /** A manager disposed with AssetManager's resources is replaced by a new one. */
    public static SoundManager getManager() {
        if (manager == null || !manager.running) {
            manager = new SoundManager();
            // A loop (SE_PlayLoop) is asked for by name alone: its instance is made looping on
            // the sound thread the first time, as play makes a one-shot one.
            manager.engine = new SoundEngine() {
                @Override
                public void startLoop(String sound) {
                    obtainInstance(sound, true);
                    super.startLoop(sound);
                }
            };
            AssetManager.putResource(SoundManager.class, manager);
        }
        return manager;
    }

    public static Preferences getPreferences() {
        return GameConfig.instance.getPreferences();
    }

    public static boolean isSoundOn() {
        // An absent key reads as true, so both switches start on.
        return getPreferences().getBoolean(SOUND_KEY, true);
    }

    public static void setSoundOn(boolean on) {
        // The flush writes the switch at once, and updateOnOff then makes the manager apply it.
        getPreferences().putBoolean(SOUND_KEY, on).flush();
        getManager().updateOnOff();
    }

    public static boolean isMusicOn() {
        return getPreferences().getBoolean(MUSIC_KEY, true);
    }

    public static void setMusicOn(boolean on) {
        getPreferences().putBoolean(MUSIC_KEY, on).flush();
        for (Music music : GameAssets.getInstance().musics.values()) {
            // Tracks are muted to volume 0, not paused, so they keep playing silently.
            music.setVolume(on ? 1 : 0);
        }
    }

    public static float getSoundVolume() {
        // Only 0 or 1; there is no partial volume.
        return isSoundOn() ? 1 : 0;
    }

    /** The sound queued by SoundAssets, or null while it is not loaded. */
    public static Sound getSound(String name) {
        com.badlogic.gdx.assets.AssetManager assets = AssetManager.getResourceManager();
        // The name must be the full queued path, such as "sound/se/bomb.mp3". Bare names are never
        // found.
        return assets.isLoaded(name, Sound.class) ? assets.get(name, Sound.class) : null;
    }

    public static void playEffect(String name) {
        getManager().play(name);
    }

    public static void playSound(String name) {
        // Same as playEffect.
        playEffect(name);
    }

    public static void loopEffect(String name) {
        getManager().playLoop(name);
    }

    public static void stopEffect(String name) {
        getManager().stopSound(name);
    }

    public static void onResume() {
        getManager().resumeAll();
    }

    /** Leaving a level: every effect still playing (the rolling loop) stops. */
    public static void trackExit() {
        getManager().stopAll();
    }

    public static void playMusic(String name) {
        Map<String, Music> musics = GameAssets.getInstance().musics;
        Music music = musics.get(name);
        if (music == null) {
            // Created only on the first request for a name. Later calls reuse the cached instance.
            music = Gdx.audio.newMusic(AssetManager.openFileHandle(name));
            music.setLooping(true);
            musics.put(name, music);
        }
        // The volume is reapplied on every call, so a track started while music is off plays
        // muted.
        music.setVolume(isMusicOn() ? 1 : 0);
        music.play();
    }
}
