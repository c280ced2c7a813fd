/*
 * Crown image that switches between a win and a lose drawable; it starts on the win one, matching
 * the initial true value of won.
 */
package app.ui.popup;

import game.core2.AssetManager;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WinLoseBadge extends Image {
    public boolean won = true;
    public Drawable winTexture;
    public Drawable loseTexture;

    public WinLoseBadge() {
        super(AssetManager.getSpriteSheet("images/ui/game/winlose/win-huangguan.png"));
        winTexture = this.getDrawable();
        loseTexture = AssetManager.getSpriteSheet("images/ui/game/winlose/lose-huangguan.png");
    }

    public void setWon(boolean won) {
        // Only a real change swaps the drawable, so repeated calls with the same value do nothing.
        if (this.won != won) {
            this.won = won;
            setDrawable(won ? winTexture : loseTexture);
        }
    }
}
