/*
 * Plays a one-shot ball particle effect for a BattleScene: the group removes itself when the
 * emitter finishes, and 0.2 seconds after creation it decrements the owner's hitCount through
 * releaseSlot.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.arena.BattleScene;
import app.callback.SingleConsumer;
import game.core2.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import action.TimedAction;
import util.StringUtils;
import ui.EffectActor;

public class BallEffect
extends Group {
	public final BattleScene owner;

	public BallEffect(BattleScene battleScene, int colorId) {
		this.owner = battleScene;
		setTransform(false);
		// colorId is zero-based while the asset folders start at one, e.g. colorId 0 loads from
		// the ball1 folder.
		EffectActor ball = AssetManager.createParticleEmitter(StringUtils.format("images/game/balleffect/ball_basecolor/ball%d/jd-po1-hong", colorId + 1));
		ball.setAutoRemove(false);
		addActor(ball);
		ball.start();
		ball.completeListener = new SingleConsumer<EffectActor>() {
			@Override
			public void accept(EffectActor effect) {
				BallEffect.this.remove();
			}
		};
		addAction(Actions.delay(.2f, new TimedAction() {
			@Override
			public void run() {
				BallEffect.this.releaseSlot();
			}
		}));
	}

	public void releaseSlot() {
		this.owner.hitCount--;
	}
}
