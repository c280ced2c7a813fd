/*
 * Maps sound names to SoundInstance objects, which obtainInstance creates on first play and keeps
 * until dispose. dispatch turns each SoundCommand into a call on one named instance or on every
 * instance. playSound throttles each name per rendered frame through a PlayLimit record, then
 * obtains the instance and starts it, returning the play id or -1. Both maps are plain HashMaps
 * used with no locking.
 */
package sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import tools.AdLogger;

import game.Debug;

import java.util.HashMap;
import java.util.Map;

import game.core2.AssetManager;
import game.core2.Tracker;

public class SoundEngine implements Disposable {
    /**
     * Per-name throttle record: the frame id of the most recent play and how many plays have
     * happened in that frame.
     */
    public class PlayLimit {
        public long lastTime;
        public int playCount;

        public PlayLimit() { }
    }
    /**
     * One record per name, created by getLimit; nothing here removes entries, dispose included.
     */
    public Map<String, PlayLimit> playLimits = new HashMap<>();
    /**
     * Filled only by obtainInstance, so startLoop, stopSound and stopById do nothing for a name
     * that has never been played.
     */
    public HashMap<String, SoundInstance> instances;

    public SoundEngine(){
        instances = new HashMap<String, SoundInstance>();
    }

    private void resumeInstances() {
        for( SoundInstance instance : this.instances.values()) {
            instance.resume();
        }
    }

    private void stopAllInstances() {
        for( SoundInstance instance : this.instances.values()) {
            instance.stopAll();
        }
    }

    private void updateVolumes() {
        for( SoundInstance instance : this.instances.values()) {
            instance.updateVolume();
        }
    }

    /**
     * Does not create an instance, so SE_PlayLoop for a name never played before is ignored; on a
     * non-looping instance start plays it once.
     */
    public void startLoop(String sound) {
       SoundInstance instance = instances.get(sound);
       if (instance!=null) {
           instance.start();
       }
    }

    /**
     * Plays non-looping with overlap, so repeated plays run side by side and their ids go to
     * playIds instead of replacing playingId.
     */
    public void play(String sound) {
        playSound(sound, false, true);
    }

    public void stopSound(String sound) {
        SoundInstance instance = instances.get(sound);
        if (instance!=null) {
            instance.stop();
        }
    }

    public final void stopById(String sound, long soundId) {
        SoundInstance instance = instances.get(sound);
        if (instance!=null) {
            instance.stopInstance(soundId);
        }
    }

    /**
     * The looping flag only counts when the instance is first created; later calls return the
     * cached instance unchanged. Any exception, such as a failed newSound, yields null.
     */
    public final SoundInstance obtainInstance(String name, boolean looping) {
        try {
              SoundInstance instance = instances.get(name);
              if (instance == null) {
                instance = new SoundInstance(name, looping);
                  // When the tracker has no sound under this name, one is built from the
                  // instance's asset and stored in AssetManager under the same name.
                  if (Tracker.getSound(name)==null) {
                      AdLogger.log(this,"音频未通过asset载入! [",name,"] 使用默认载入");
                      instance.sound = Gdx.audio.newSound(instance.asset);
                      AssetManager.putResource(name, instance.sound);
                  }
                instances.put(name, instance);
              }
              return instance;

        }catch (Exception e) {
            if (Debug.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each of the eight actions maps to exactly one call; the name and soundId are read only by
     * the actions that target a single sound.
     */
    public void dispatch(SoundCommand cmd) {
        switch (cmd.action) {
            case SE_Play:
                play(cmd.name);
                break;
            case SE_PlayLoop:
                startLoop(cmd.name);
                break;
            case SE_Stop:
                this.stopSound(cmd.name);
                break;
            case SE_PauseAll:
                pauseAll();
                break;
            case SE_ResumeAll:
                resumeInstances();
                break;
            case SE_Stop_All:
                stopAllInstances();
                break;
            case SE_Stop_ID:
                stopById(cmd.name, cmd.soundId);
                break;
            case SE_UpdateOnOff:
                updateVolumes();
                break;
        }
    }

    @Override
    public void dispose() {
        try {
            for( SoundInstance instance : this.instances.values()) {
                instance.dispose();
            }
            // Clearing the map means a later play builds a fresh instance through obtainInstance.
            this.instances.clear();
        }catch (Exception e) {

        }
    }

    public final PlayLimit getLimit(String name) {
        PlayLimit playLimit = this.playLimits.get(name);
        if (playLimit==null) {
            playLimit = new PlayLimit();
            playLimits.put(name, playLimit);
        }
        return playLimit;
    }


    public final void pauseAll() {
        for( SoundInstance instance : this.instances.values()) {
            instance.pause();
        }
    }

    /**
     * Example: the first call in frame 100 sets playCount to 1, the second makes it 2, and the
     * third makes it 3, which is over the limit, so a non-looping play returns -1. Looping plays
     * still proceed past the limit, and the count keeps rising.
     */
    public final long playSound(String name, boolean looping, boolean overlap) {
        try {
            PlayLimit limit = getLimit(name);
            // The frame id from the render loop, so the limit is counted per rendered frame rather
            // than per unit of time.
            long currentTime = Gdx.graphics.getFrameId();
            if (limit.lastTime==currentTime) {
                // more than 2 plays with the same time value are dropped unless looping
                limit.playCount++;
                if (limit.playCount > 2) {
                    if (!looping) {
                        AdLogger.log(this, "音效[", name,"]播放频率数量超出限制.取消本次播放调用.");
                        return -1;
                    }
                }
            } else {
                limit.playCount = 1;
                limit.lastTime = currentTime;
            }
            SoundInstance instance = obtainInstance(name, looping);
            if (instance != null) {
                AdLogger.log(this, "播放音效[", name,"]", looping ? " 循环":"");
                // overlap picks startOverlap, which adds extra ids to playIds; start replaces
                // playingId or leaves an already running loop alone.
                if (overlap) {
                   return instance.startOverlap();
                } else {
                    return instance.start();
                }
            } else {
                AdLogger.log(this, "音效 [", name,"] 不存在!");
            }
        }catch (Exception e) {
            if (Debug.debug) {
                e.printStackTrace();
            }
        }
        // Reached both for a missing instance and after an exception; both return -1, the same
        // value a throttled play gets.
        AdLogger.log(this, "播放音效[", name,"] 出错!");
        return -1;
    }
}
