/*
 * Shows the level label and a score label that refresh updates; onBallAttached flies a ball image
 * to the panel centre and then removes it.
 */
package app.hud;

import app.battle.SelectableActor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import game.core.GameContext;
import game.core2.FontRegistry;
import ui2.OutlineLabel;

// HUD panel: the level name and the score of the play; the win crown flies into it.
public class HudPanel extends SelectableActor {
    public final OutlineLabel levelLabel;
    public final OutlineLabel scoreLabel;

    public HudPanel(GameContext context) {
        super(context);
        // Positions use the panel size at construction, so a later resize does not move the
        // labels.
        addActor(levelLabel = FontRegistry.createOutlineLabel(context.level.getLabel()));
        levelLabel.setPosition(getWidth() / 2, getHeight() * 3 / 4, Align.center);
        addActor(scoreLabel = FontRegistry.createOutlineLabel(0));
        scoreLabel.setPosition(getWidth() / 2, getHeight() / 4, Align.center);
    }

    @Override
    public void refresh() {
        // The cast drops any fraction, e.g. a score of 12.7 shows as 12.
        scoreLabel.setNumber((int) context.state.score);
    }

    @Override
    public void onBallAttached(Image ball) {
        // The centre is converted into the ball's parent coordinates, because the ball's move
        // action works in that space.
        Vector2 target = localToActorCoordinates(ball.getParent(), new Vector2(getWidth() / 2, getHeight() / 2));
        ball.addAction(Actions.sequence(Actions.moveToAligned(target.x, target.y, Align.center, 0.5f), Actions.removeActor()));
    }
}
