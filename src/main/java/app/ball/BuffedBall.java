package app.ball;

import util.UiUtils;

import game.core.GameState;
import com.badlogic.gdx.math.Vector2;
import game.core2.AssetManager;
import game.core2.GameSession;
import event.BallEvent;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import util.ActorLayout;
import com.badlogic.gdx.utils.Align;

/**
 * Ball overlay for ice, cage, cover and shake states. The level fields are public, so writing them
 * directly skips the sprite changes the setters make.
 */
public class BuffedBall
extends Group {
    public int iceLevel = 0;
    public int cageLevel = 0;
    public int coverLevel = 0;
    public boolean shaking;
    public float shakeTimer;
    public final RollBall ball;

    public BuffedBall(RollBall rollBall) {
        // This is the same 60 by 60 size that addEffect gives every effect sprite.
        this.setSize(60.0f, 60.0f);
        this.setOrigin(Align.center);
        this.ball = rollBall;
    }

    public final void addEffect(Image image) {
        image.setSize(60.0f, 60.0f);
        image.setOrigin(Align.center);
        this.addActor(image);
        ActorLayout.centerInParent(image, this);
    }

    public int getCageLevel() {
        return this.cageLevel;
    }

    public int getCoverLevel() {
        return this.coverLevel;
    }

    public final void triggerShake() {
        GameSession.getGameScene().getBattleScene().linkNeighbours(this.ball);
    }

    public int getIceLevel() {
        return this.iceLevel;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.shaking) {
            this.updateShakeTimer(delta);
        }
    }

    public boolean hasObstacle() {
        return this.iceLevel > 0 || this.cageLevel > 0 || this.coverLevel > 0 || this.shaking;
    }

    public boolean isShaking() {
        return this.shaking;
    }

    public final void resetShakeTimer() {
        // The value is 20 in the units of the delta passed to act, and it is counted down only by
        // updateShakeTimer.
        this.shakeTimer = 20.0f;
    }

    public void breakCage() {
        if (this.cageLevel > 0) {
            GameSession.getBattleScene().ballEffects.playCage(this.ball);
            GameSession.getContext().state.recordHit(BallEvent.Cage);
            this.ball.showFloatingText(20);
            this.setCageLevel(0);
        }
    }

    public void removeCover() {
        if (this.coverLevel > 0) {
            GameSession.getBattleScene().ballEffects.playCover(this.ball);
            GameSession.getContext().state.recordHit(BallEvent.Cover);
            this.ball.showFloatingText(20);
            this.setCoverLevel(0);
        }
        // This block runs even when the cover was already 0. Calling removeCover on an uncovered
        // ball still re-applies ice and cage and calls ball.body.refreshStyle(0).
        if (this.coverLevel == 0) {
            // Re-apply the effects that were hidden under the cover
            if (this.iceLevel > 0) {
                this.setIceLevel(this.iceLevel);
            }
            if (this.cageLevel > 0) {
                this.setCageLevel(this.cageLevel);
            }
            this.ball.body.refreshStyle(0);
        }
    }

    public void thawIce() {
        if (this.iceLevel > 0) {
            GameSession.getBattleScene().ballEffects.playIce(this.ball);
            // Only removing the last ice layer reports the Ice obstacle, but every layer calls
            // ball.showFloatingText(20). For example, level 3 takes three calls and reports once.
            if (this.iceLevel == 1) {
                GameSession.getContext().state.recordHit(BallEvent.Ice);
            }
            this.ball.showFloatingText(20);
            this.setIceLevel(this.iceLevel - 1);
        }
    }

    public void stopShake() {
        if (this.shaking) {
            GameSession.getBattleScene().ballEffects.playJelly(this.ball);
            this.ball.showFloatingText(20);
            this.setShaking(false);
        }
    }

    public void setCageLevel(int level) {
        this.cageLevel = level;
        this.clearChildren();
        if (level == 0) {
            return;
        }
        this.addEffect(AssetManager.createSprite("images/game/ingame/ballappend/nei-tengman.png"));
    }

    public void setCoverLevel(int level) {
        this.coverLevel = level;
        this.clearChildren();
        if (level == 0) {
            return;
        }
        this.ball.body.refreshStyle(level);
    }

    public void setIceLevel(int level) {
        // A caged ball keeps its ice level unchanged, and even a request for 0 is ignored.
        if (this.cageLevel > 0) {
            return;
        }
        this.iceLevel = level;
        // Under a cover the level is stored but no sprite changes; removeCover shows it later.
        if (this.coverLevel > 0) {
            return;
        }
        this.clearChildren();
        if (level == 0) {
            return;
        }
        this.addEffect(AssetManager.createSpriteFormatted("images/game/ingame/ballappend/nei-xue%d.png", level));
    }

    public void setShaking(boolean shaking) {
        this.shaking = shaking;
        this.clearChildren();
        if (shaking) {
            this.addEffect(AssetManager.createSprite("images/game/ingame/ballappend/nei-guodongqiu-gaizi.png"));
            this.resetShakeTimer();
        }
    }

    public void playShakeEffect(RollBall rollBall) {
        this.setShaking(true);
        // Child 0 is the one animated here, which relies on it being the lid sprite that
        // setShaking adds just above.
        Actor actor = (Image)this.getChildren().get(0);
        // Start the new effect at the given ball's center, converted into this group's coordinates
        Vector2 point = UiUtils.tmpPoint;
        point.set(rollBall.getWidth() / 2.0f, rollBall.getHeight() / 2.0f);
        rollBall.localToStageCoordinates(point);
        this.stageToLocalCoordinates(point);
        actor.setPosition(point.x, point.y, Align.center);
        actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.3f, 0.3f, 0.2f), Actions.moveToAligned(this.getWidth() / 2.0f, this.getHeight() / 2.0f, Align.center, 0.2f)), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.bounceOut)));
        app.audio.SoundEffects.playRollBounce();
    }

    public void freezeOnHit(int hits) {
        // Existing ice deepens by one layer, capped at 3. A level of 2 becomes 3, and 3 stays 3.
        if (this.iceLevel > 0) {
            // Through the setter, which shows the deeper layer's sprite and keeps a caged ball's level.
            this.setIceLevel(Math.min(this.iceLevel + 1, 3));
            return;
        }
        // Balls of these kinds cannot be frozen
        if (this.ball.isBlueStone()) {
            return;
        }
        if (this.ball.isKeyBird()) {
            return;
        }
        if (this.ball.isKey()) {
            return;
        }
        if (this.ball.isLightning()) {
            return;
        }
        if (this.ball.isLitWood()) {
            return;
        }
        if (this.ball.isTimeBomb()) {
            return;
        }
        if (this.ball.isBottle()) {
            return;
        }
        if (this.ball.isThorn()) {
            return;
        }
        if (this.ball.isFrostBall()) {
            return;
        }
        if (this.ball.isPaintBall()) {
            return;
        }
        if (this.ball.isBomb()) {
            return;
        }
        if (this.ball.isRocket()) {
            return;
        }
        if (this.ball.isSparkling()) {
            return;
        }
        if (this.shaking) {
            return;
        }
        this.setIceLevel(1);
    }

    public final void updateShakeTimer(float delta) {
        // The timer only runs while the ball is visible and the game is being played
        // (in play GameLayer keeps GameState.paused set, so the pause dialog's input flag is read)
        if (this.isVisible() && GameSession.getGameLayer().isGameReady() && !GameSession.getContext().state.isInput() && GameSession.getContext().state.getPhase() == GameState.Phase.GamePlay && (this.shakeTimer -= delta) <= 0.0f) {
            this.resetShakeTimer();
            this.triggerShake();
        }
    }
}
