package audio;

import e3.k_2;

public interface MusicPlayer extends k_2 {

    void resume();

    void stop();

    /**
     * The id is one returned by playSound or playSoundLooped.
     */
    void setSoundVolume(long id, float volume);
    
    long playSoundLooped(float volume);
    
    long playSound(float volume);

    void stopSound(long id);
    
    void pause();

    @Override
    void dispose();
}
