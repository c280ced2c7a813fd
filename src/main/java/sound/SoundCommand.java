/*
 * Carries one action, a sound name and a play id to SoundEngine.dispatch; the two-argument
 * constructor sets the id to 0.
 */
package sound;

public class SoundCommand {
    public SoundAction action;
    public String name;
    public long soundId;
    public SoundCommand(SoundAction action, String name) {
        this(action, name,0);
    }
    public SoundCommand(SoundAction action, String name, long soundId) {
        this.action = action;
        this.name = name;
        this.soundId = soundId;
    }

}
