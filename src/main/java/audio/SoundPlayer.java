package audio;

import com.badlogic.gdx.utils.Disposable;

public interface SoundPlayer extends Disposable {

    /** Call this to start playing the sound. */
    void play();

    /** Stops the sound. */
    void stop();

    void setVolume(float volume);

    /** Sets whether the sound loops. */
    void setLooping(boolean looping);

    /**
     * This redeclares dispose from Disposable so it is visible on this interface.
     */
    @Override
    void dispose();

    boolean isPlaying();

}
