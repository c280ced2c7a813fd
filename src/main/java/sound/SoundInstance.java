/*
 * Wraps one Sound. playingId holds the id of the main playback, and playIds holds the ids of extra
 * overlapping plays. start sets the main id. For a looping sound, start begins the loop only once,
 * until stop or stopAll clears loopStarted. updateVolume and stopInstance act on the stored ids.
 * stopAll also empties playIds.
 */
package sound;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import game.core2.AssetManager;
import game.core2.Tracker;

public class SoundInstance implements Disposable {

    public FileHandle asset;
    public Sound sound;
    public boolean looping;
    public long playingId;

    public Array<Long> playIds = new Array<>(8);

    public boolean loopStarted;

    /**
     * sound comes from Tracker and may be null here; SoundEngine.obtainInstance then builds it
     * from asset.
     */
    public SoundInstance(String file, boolean looping) {
        this.asset = AssetManager.openFileHandle(file);
        this.looping = looping;
        sound = Tracker.getSound(file);
    }

    /**
     * For a looping instance, repeated calls return the same id without restarting the loop.
     */
    public long start() {
        if (looping) {
            if (!loopStarted) {
                playingId = sound.loop(Tracker.getSoundVolume());
                loopStarted = true;
            }
        } else {
            playingId = sound.play(Tracker.getSoundVolume());
        }
         return playingId;
    }

    /**
     * The first call, while playingId is still 0, goes through start to set the main id. Later
     * calls add their ids to playIds and leave playingId as it is.
     */
    public long startOverlap() {
        if (playingId > 0) {
            long tmp;
            if (looping) {
                tmp = sound.loop(Tracker.getSoundVolume());
                loopStarted = true;
            } else {
                tmp = sound.play(Tracker.getSoundVolume());
            }
            if (!playIds.contains(tmp, false)) {
                playIds.add(tmp);
            }
            return tmp;
        } else {
            return start();
        }
    }

    @Override
    public void dispose() {
        this.sound.dispose();
        this.playIds.clear();
    }

    /**
     * Applies the current volume to the main id and to every extra id.
     */
    public void updateVolume() {
        float vol =  Tracker.getSoundVolume();
        this.sound.setVolume(playingId,vol);
        for (Long pid : this.playIds) {
            this.sound.setVolume(pid, vol);
        }
    }

    public void stopAll() {
        if (loopStarted) {
          loopStarted = false;
        }
        sound.stop();
        this.playIds.clear();
    }

    public void pause() {
        sound.pause();
    }

    public void resume() {
        sound.resume();
    }

    public void stop() {
        if (loopStarted) {
            loopStarted = false;
        }
        sound.stop(playingId);
    }

    /**
     * The main id is never removed here, and playingId keeps its value after the stop.
     */
    public void stopInstance(long soundId) {
        if (this.playingId != soundId) {
            this.playIds.removeValue(soundId, false);
        }
        this.sound.stop(soundId);
    }
}
