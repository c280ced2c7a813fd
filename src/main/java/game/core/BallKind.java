/*
 * Ball kinds with integer codes, a partial code lookup and a tick-weighted random roll.
 */
package game.core;

import com.badlogic.gdx.math.MathUtils;

/**
 * 滚球自身作用类型
 */
public enum BallKind {

    /** 常规球：NOMARL */
    NOMARL(-1),

    /** 反向球：BACK */
    BACK(0),

    /** 停止球：STOP */
    STOP(1),

    /** 箭头球：ARROW */
    ARROW(2),

    /** 减速球：SLOWLYSPEED */
    SLOWLYSPEED(3),

    /** 彩球：CAIQIU */
    CAIQIU(5),

    /** 炸弹：BOOM */
    BOOM(6),

    /** 激光：LASER */
    LASER(7),

    /** 核弹：BOOM_COMBO */
    BOOM_COMBO(9);

    public int code;

    BallKind(int code) {
        this.code = code;
    }

    public static BallKind[] allKinds() {
        return new BallKind[]{
                NOMARL,
                BACK,
                STOP,
                ARROW,
                SLOWLYSPEED,
                CAIQIU,
                BOOM,
                LASER,
                BOOM_COMBO,
        };
    }

    /**
     * Only codes 0, 1 and 2 are matched, 2 giving SLOWLYSPEED; every other code, -1 included,
     * falls through to BACK.
     */
    public static BallKind fromCode(int code) {
        switch (code) {
            case 0:
                return BACK;
            case 1:
                return STOP;
            case 2:
                return SLOWLYSPEED;
        }

        return BACK;
    }

    public static int rollRandomBonus(int tick) {
        // Starts at 25 and gains 10 per tick, capped at 75 from tick 5 on; tick 2 gives 45.
        int levelpower = tick * 10 + 25;

        if (levelpower >= 75) {
            levelpower = 75;
        }

        // 随机数落在 levelpower 以内返回 0，否则返回 1 或 2
        int ran = MathUtils.random(100);

        // MathUtils.random(100) draws 0 to 100 inclusive, so with 45 the result 0 comes up in 46
        // of 101 cases.
        if (ran <= levelpower) {
            return 0;
        }

        // Both bounds are inclusive, so 1 and 2 are equally likely.
        ran = MathUtils.random(1, 2);

        return ran;
    }
}
