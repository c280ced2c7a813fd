/*
 * Commands the sound worker can carry; allActions builds a new array of all eight constants on
 * each call.
 */
package sound;

public enum SoundAction {
    SE_Play,
    SE_PlayLoop,
    SE_Stop,
    SE_Stop_ID,
    SE_ResumeAll,
    SE_PauseAll,
    SE_Stop_All,
    SE_UpdateOnOff;
    public static SoundAction[] allActions() {
        return new SoundAction[]{SE_Play, SE_PlayLoop, SE_Stop, SE_Stop_ID, SE_ResumeAll, SE_PauseAll, SE_Stop_All,SE_UpdateOnOff};
    }
}
