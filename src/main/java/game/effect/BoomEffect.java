/*
 * Drives the bomb's Spine visuals. initEffect adds a looping waiting animation centred in this
 * group, startAnim switches that animation, and createAnim builds a one-shot pop that removes
 * itself after a single play. applyEffect shakes the scene camera harder when ultimate is set.
 */
package game.effect;

import app.arena.EffectLayer;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BoomEffect extends BombEffect {
    /**
     * Made by initEffect, which must run before startAnim uses it.
     */
    public SpineActor boomAnim;

    @Override
    public void initEffect() {
        // This is the same skeleton file that createAnim uses for the non-ultimate pop.
        boomAnim = AssetManager.loadSpine("images/ui/game/startprop/3/showingame/zd/Boom_jn.json");
        addActor(boomAnim);
        // Centred once when added; later size changes of this group don't move it.
        ActorLayout.centerInParent(boomAnim, this);
        // Animation 1 loops while the bomb waits in the barrel; startAnim switches to animation 2.
        boomAnim.setAnimation(1, true);
    }

    @Override
    public void startAnim() {
        boomAnim.setAnimation(2, true);
    }

    @Override
    public Actor createAnim(float scale) {
        SpineActor pop;

        // ultimate only picks the skeleton file; both files play animation 0 once.
        if (ultimate) {
            pop = AssetManager.loadSpine("images/ui/game/startprop/3/showingame/zd/Boom_ji.json");
        } else {
            pop = AssetManager.loadSpine("images/ui/game/startprop/3/showingame/zd/Boom_jn.json");
        }
        pop.setAnimation(0, false);
        // The action is timed to exactly one play of animation 0.
        pop.addAction(Actions.delay(pop.getAnimationDuration(0), Actions.removeActor()));
        // The origin is centred because the pop is probably scaled or placed about its middle by
        // the caller.
        ActorLayout.centerOrigin(pop);
        // A scale of 1 leaves the root bone untouched.
        if (scale != 1) {
            // Scaling the root bone resizes what is drawn, but not the actor's size, which stays
            // at the setup bounds.
            pop.getSkeleton().getRootBone().setScale(scale);
        }
        return pop;
    }

    @Override
    public void applyEffect(EffectLayer scene) {
        // Ultimate shakes harder and longer: 30 for 1 versus 20 for 0.5.
        if (ultimate) {
            scene.shakeCamera(30, 1f);
        } else {
            scene.shakeCamera(20, 0.5f);
        }
    }

}
