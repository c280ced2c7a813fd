/*
 * Maps each guide ball type to a fixed integer code and exposes the whole set as an array. The
 * codes rise in declaration order but leave gaps, so they cannot serve as array indices.
 */
package app.tutorial;

/**
 * 引导小球类型
 */
public enum BallType {

    FirstShoot(1), // 第一次射击小球
    BallStone(2), // 石头
    BallMagic(4), // 魔法符
    AppendIce(11), // 冰块
    BallBird(21), // 小鸟
    AppendCage(41), // 笼子
    BallLava(61), // 岩浆
    BallThorn(141), // 荆棘
    BallJelly(201), // 果冻球
    BallColorChange(261), // 混色球
    BallSnow(301), // 雪人
    BallBottle(381)// 瓶子球
    ;

    BallType(int id) {
        this.code = id;
    }

    /**
     * Set once by the constructor from the value in each constant's declaration; for example
     * BallJelly carries 201 and BallBottle 381.
     */
    public final int code;

    public static BallType[] allTypes() {
        // Builds a fresh array on every call that lists all twelve constants in declaration order,
        // so a caller may change it without affecting later calls.
        return new BallType[] {
                BallType.FirstShoot,
                BallType.BallStone,
                BallType.BallMagic,
                BallType.AppendIce,
                BallType.BallBird,
                BallType.AppendCage,
                BallType.BallLava,
                BallType.BallThorn,
                BallType.BallJelly,
                BallType.BallColorChange,
                BallType.BallSnow,
                BallType.BallBottle,
        };
    }
}
