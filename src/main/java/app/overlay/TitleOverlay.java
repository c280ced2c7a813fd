/*
 * Image sized to the stage at creation that fades out over half a second and then removes itself.
 */
package app.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core2.AssetManager;
import util.UiUtils;

// Black screen over the title, fading out when the title is entered, then removed.
public class TitleOverlay extends Image {
    public TitleOverlay() {
        super(AssetManager.getParticleBatchFor(Color.BLACK));
        setSize(UiUtils.getStage().getWidth(), UiUtils.getStage().getHeight());
        // Touches pass through while it fades, so the title underneath responds at once.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
    }
}
