package sound;

import e3.c_2;
import e3.k_2;

import game.core2.GameAssets;
import game.core2.Tracker;

/**
 * Wraps one named sound. playingId holds the main voice, and playIds holds the extra voices
 * started by startOverlap.
 */
public class SoundInstance implements k_2 {

    public i0.a_2 asset;
    public v.b_2 sound;
    public boolean looping;
    public long playingId;

    public c_2<Long> playIds = new c_2<>(8);

    public boolean loopStarted;

    public SoundInstance(String file, boolean looping) {
        this.asset = GameAssets.openFileHandle(file);
        this.looping = looping;
        sound = Tracker.getSound(file);
    }

    /**
     * A looping sound starts once until stop() or stopAll() clears loopStarted. A one-shot sound
     * replaces playingId on every call.
     */
    public long start() {
        if (looping) {
            if (!loopStarted) {
                playingId = sound.l(Tracker.getSoundVolume());
                loopStarted = true;
            }
        } else {
            playingId = sound.w(Tracker.getSoundVolume());
        }
         return playingId;
    }

    /**
     * With no main voice yet (playingId 0 or less), this falls back to start(), so the first play
     * becomes the main voice.
     */
    public long startOverlap() {
        if (playingId > 0) {
            long tmp;
            if (looping) {
                tmp = sound.l(Tracker.getSoundVolume());
                loopStarted = true;
            } else {
                tmp = sound.w(Tracker.getSoundVolume());
            }
            // Extra voice ids are recorded so that updateVolume and stopAll reach them too.
            if (!playIds.e(tmp, false)) {
                playIds.a(tmp);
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

    public void updateVolume() {
        float vol =  Tracker.getSoundVolume();
        this.sound.u(playingId,vol);
        for (Long pid : this.playIds) {
            this.sound.u(pid, vol);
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
        sound.x(playingId);
    }

    /**
     * The main voice stays in playingId; only extra ids are taken out of playIds.
     */
    public void stopInstance(long soundId) {
        if (this.playingId != soundId) {
            this.playIds.l(soundId, false);
        }
        this.sound.x(soundId);
    }
}
