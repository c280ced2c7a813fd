/*
 * Lists the inventory items with their icons and names; counts are stored by ordinal through
 * LifeManager, and reading Life adds whole refill periods, capped at 5, and saves the result.
 */
package app.reward;

import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.core2.AssetManager;
import game.core2.LifeManager;

/**
 * Item inventory. Each count is kept in the life store under "I" + ordinal (LifeManager.getLife /
 * saveLife); lives refill one per LifeManager.REFILL_MILLIS up to 5.
 */
public enum PropType {
    Coin("images/ui/game/start/ks-shuijidaoju-icon"),
    Revive_Token("images/ui/passlevelreward/fuhuobi-icon"),
    Life("images/ui/main/gk-tili-icon"),
    /**
     * GP1_Thunder and SP1_LightningBall reuse Coin's icon path.
     */
    GP1_Thunder("images/ui/game/start/ks-shuijidaoju-icon"),
    GP2_Bomb("images/game/effects/ncombo2/lianji-dileiicon"),
    GP3_Meteorolite("images/game/effects/skill_3/skill3-dazhao"),
    SP1_LightningBall("images/ui/game/start/ks-shuijidaoju-icon"),
    SP2_Frozen("images/ui/game/startprop/2/ks-skill2-icon"),
    SP3_Recharge("images/ui/game/startprop/3/showingame/ks-skill3-nengliang");

    public final String iconName;

    PropType(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Both getCode and getOrder return the ordinal, which is also the storage index, so inserting
     * or reordering constants would remap saved counts.
     */
    public int getCode() {
        return ordinal();
    }

    public int getOrder() {
        return ordinal();
    }

    public String getKey() {
        return name();
    }

    public String getName() {
        switch (this) {
            case Coin:
                return S.iName.coin;
            case Revive_Token:
                return S.iName.reviveToken;
            case Life:
                return S.iName.life;
            case GP1_Thunder:
                return S.iName.gameProp1;
            case GP2_Bomb:
                return S.iName.gameProp2;
            case GP3_Meteorolite:
                return S.iName.gameProp3;
            case SP1_LightningBall:
                return S.iName.startProp1;
            case SP2_Frozen:
                return S.iName.startProp2;
            // SP3_Recharge falls to this default branch.
            default:
                return S.iName.startProp3;
        }
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconPath() {
        return iconName + ".png";
    }

    // The icon keeps its aspect ratio and fits inside width x height.
    public Image createIcon(float width, float height) {
        Image icon = AssetManager.createSprite(getIconPath());
        // E.g. a 200x100 icon in a 50x50 box scales by min(0.25, 0.5) = 0.25 to 50x25.
        float scale = Math.min(width / icon.getWidth(), height / icon.getHeight());
        icon.setSize(icon.getWidth() * scale, icon.getHeight() * scale);
        return icon;
    }

    public int getCount() {
        int count = LifeManager.getLife(ordinal());
        // Only Life refills, and only while below 5; other items return the stored count
        // unchanged.
        if (this == Life && count < 5) {
            // Whole refill periods since the stamp LifeManager.consumeLife set on leaving full.
            long start = LifeManager.getInstance().refillStore.get(0L);
            // E.g. 2.5 refill periods since the stamp gives gained 2; a count of 4 then becomes 5,
            // not 6.
            int gained = (int) ((System.currentTimeMillis() - start) / LifeManager.REFILL_MILLIS);
            if (gained > 0) {
                count = Math.min(5, count + gained);
                // The stamp moves forward by whole periods only, so the unfinished part carries
                // into the next read.
                LifeManager.getInstance().refillStore.set(start + gained * LifeManager.REFILL_MILLIS);
                setAmount(count);
            }
        }
        return count;
    }

    public int getAmount() {
        return getCount();
    }

    public void setAmount(int amount) {
        LifeManager.saveLife(ordinal(), amount);
    }

    public void grant(int amount) {
        // Reads through getCount first, so a pending Life refill is saved before the amount is
        // added.
        setAmount(getCount() + amount);
    }

    public void use(int amount) {
        // The new count is stored as computed; no lower bound is applied here.
        setAmount(getCount() - amount);
    }

    public void consume(int amount) {
        use(amount);
    }
}
