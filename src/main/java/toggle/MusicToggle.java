/*
 * Points SoundToggle's state at the music setting in Tracker and uses its own icon path.
 */
package toggle;

import game.core2.Tracker;

// Button switching the background music on and off.
public class MusicToggle extends SoundToggle {
    public MusicToggle() {
        super("images/ui/game/pause/zt-yinyue");
    }

    /**
     * These two overrides are all that change which setting the toggle reads and writes.
     */
    @Override
    public boolean isOn() {
        return Tracker.isMusicOn();
    }

    @Override
    public void setOn(boolean on) {
        Tracker.setMusicOn(on);
    }
}
