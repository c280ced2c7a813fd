/*
 * Parses one comma-separated row into a mutable record, or gives null when its level does not
 * rise.
 */
package levelreward;

import app.reward.PropType;

/**
 * One row of conf/cyritec.txt: "level,type,amount,reward" - points needed, PropType name, item
 * count, rewarded ads to watch before claiming.
 */
public class LevelReward {
    public int level;
    public PropType type;
    public int amount;
    public int reward;

    // Rows must rise above the previous accepted level; others give null.
    public static LevelReward parse(String line, int prevLevel) {
        // Fields are trimmed before parsing. A bad number, an unknown type name or fewer than four
        // columns throws rather than returning null.
        String[] cols = line.split(",");
        LevelReward entry = new LevelReward();
        entry.level = Integer.parseInt(cols[0].trim());
        // An equal level is also rejected: with prevLevel 5, a row of 5 gives null before the type
        // is read.
        if (entry.level <= prevLevel) {
            return null;
        }
        entry.type = PropType.valueOf(cols[1].trim());
        entry.amount = Integer.parseInt(cols[2].trim());
        entry.reward = Integer.parseInt(cols[3].trim());
        return entry;
    }
}
