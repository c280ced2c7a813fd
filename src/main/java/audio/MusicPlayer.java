/*
 * Declares control of one music stream, plus sound instances that are addressed by the long id the
 * two play calls return.
 */
package audio;

import com.badlogic.gdx.utils.Disposable;

public interface MusicPlayer extends Disposable {

    void resume();

    void stop();

    void setSoundVolume(long id, float volume);
    
    long playSoundLooped(float volume);
    
    long playSound(float volume);

    void stopSound(long id);
    
    void pause();

    @Override
    void dispose();
}
