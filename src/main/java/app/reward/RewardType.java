/*
 * Lists the reward kinds, from no reward through coins, lives, items, collectibles, timed buffs
 * and start-of-game props; getAll returns a fresh array of them in declaration order.
 */
package app.reward;

public enum RewardType {
    None,
    Coin,
    Life,
    ItemGameProp,
    Collect,
    TimeBuff,//持续时间的buff
    GameStartProp;//开局使用的道具

    public static RewardType[] getAll() {
        return new RewardType[]{
                None,
                Coin,
                Life,
                ItemGameProp,
                Collect,
                TimeBuff,
                GameStartProp
        };
    }

}
