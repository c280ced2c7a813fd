/*
 * Plays a lightning strike on a 60x60 spot. A bolt animation runs first and is removed when it
 * ends; 0.2 seconds before that, triggerLightning starts the ring animation and a particle burst.
 * triggerLightning calls the hit callback and removes the whole group when the particles finish.
 * Halfway through the ring's animation it drops itself from the session's events array, then ends
 * the battle skill once no LightningEffect is left there.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.callback.Callback;
import app.callback.SingleConsumer;
import game.core2.AssetManager;
import game.core2.GameSession;
import geometry.polygon.SpineActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import action.TimedAction;
import util.ActorLayout;
import ui.EffectActor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

public class LightningEffect extends Group {

	public SpineActor lightningEffect;
	public final Callback callback;
	public SpineActor boltEffect;

	public LightningEffect(Callback onHit) {
		setTransform(false);
		setSize(60, 60);
		this.callback = onHit;
		
		addActor(lightningEffect = AssetManager
				.loadSpine("images/game/effects/skill_1/skill1-dian-huan.json"));
		ActorLayout.centerInParent(lightningEffect, this);
		lightningEffect.setVisible(false);
		float duration;
		
		addActor(boltEffect = AssetManager
				.loadSpine("images/game/effects/skill_1/skill-shandian-tiao.json"));
		// Places the bolt's bottom edge 330 units below the group center, at (30, -300) for the
		// 60x60 size.
		boltEffect.setPosition(getWidth()/2, getHeight()/2 - (165 * 2), Align.bottom);
		boltEffect.setAnimation(0, false);
		duration = boltEffect.getAnimationDuration(0);
		boltEffect.addAction(Actions.delay(duration, Actions.removeActor()));
		
		// duration still holds the bolt's length here, so the ring starts while the bolt's last
		// 0.2 seconds are playing.
		lightningEffect.addAction(Actions.sequence(Actions.delay(duration - .2f)
				, new TimedAction() {
			
			@Override
			public void run() {
				triggerLightning();
			}
		}
				));
	}

	public void triggerLightning() {
			lightningEffect.setVisible(true);
			lightningEffect.setAnimation(0, false);
			float duration = lightningEffect.getAnimationDuration(0);
			lightningEffect.addAction(Actions.delay(duration, Actions.removeActor()));
			
			EffectActor particleEffect = AssetManager.createParticleEmitter(
					"images/game/effects/skill_1/skill1-shandianwei-lizi");
			addActor(particleEffect);
			ActorLayout.centerInParent(particleEffect, this);
			// Auto-removal is off because the completion listener below removes the whole group
			// rather than only the emitter.
			particleEffect.setAutoRemove(false);
			particleEffect.start();
			
			particleEffect.completeListener = new SingleConsumer<EffectActor>() {
				@Override
				public void accept(EffectActor effect) {
					LightningEffect.this.remove();
				}
			};
			callback.call();
			
			addAction(Actions.delay(duration / 2, new TimedAction() {
				@Override
				public void run() {
					Array effects = 
							GameSession.getContext().state.events;
					// the skill ends once no other lightning effect is left
					effects.removeValue(LightningEffect.this, true);
					for (int i = 0; i < effects.size; i++) {
						if (effects.get(i) instanceof LightningEffect) {
							return;
						}
					}
					
					GameSession.getBattleScene().endSkill();
				}
			}));
	}
	
}
