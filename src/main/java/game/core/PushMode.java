/*
 * Lists the ball-pushing modes, each with a flag, a duration that GameState.setPushMode copies
 * into pushSpeed, and an image path; NormalPush alone has flag false and duration 0.
 */
package game.core;

/**
 * 一种临时运球状态
 */
public enum PushMode {
    /** 正常模式 */
    NormalPush(false, 0, "images/game/ingame/ballbuff/nei-buff-guangyun.png"),
    /** 降速模式 */
    SlowPush(true, 5.5f, "images/game/ingame/ballbuff/nei-buff-jiansu.png"),
    /** 暂停推进 */
    StopPush(true, 5.5f, "images/game/ingame/ballbuff/nei-buff-zanting.png"),
    BackPush(true, 5.5f, "images/game/ingame/ballbuff/nei-buff-daotui.png"),
    ;

    private PushMode(boolean buff, float second, String imagePath) {
        this.slowsBall = buff;
        this.duration = second;
        this.imagePath = imagePath;
    }

    public final boolean slowsBall;
    public final float duration;
    public final String imagePath;

    /**
     * Returns a new array in declaration order on every call.
     */
    public static PushMode[] allModes() {
        return new PushMode[]{
                NormalPush,
                SlowPush,
                StopPush,
                BackPush,
        };
    }
}
