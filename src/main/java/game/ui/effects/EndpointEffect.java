/*
 * Groups a looping Spine cave animation and a particle emitter, both centered in this group, to
 * show an endpoint at a spot. The constructor centers the group on (x, y) and starts the cave at
 * scale 0, so the cave is not visible until playAnimation scales it up. The constructor does not
 * use its rotation argument; callers apply rotation through setRotation.
 */
package game.ui.effects;

import action.TimedAction;

import ui.EffectActor;

import game.core2.AssetManager;

import geometry.polygon.SpineActor;

import util.ActorLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/** At x and y there will be animation of endpoint appearing. */
public class EndpointEffect extends Group {

    public SpineActor cave;
    public EffectActor particles;

    public EndpointEffect(float x, float y, float rotation) {
        // With transform off, the group's rotation is not applied to its children when drawing,
        // which is why setRotation also turns the cave's root bone.
        setTransform(false);
        addActor(cave = AssetManager.loadSpine("images/ui/game/endpoint/cave.json"));
        ActorLayout.centerInParent(cave, this);
        cave.setAnimation(0, true);
        cave.setPlaying(true);
        cave.setScale(0);

        addActor(particles = AssetManager.createParticleEmitter("images/ui/game/endpoint/dongkou-lizi-xishou"));
        ActorLayout.centerInParent(particles, this);
        setPosition(x, y, Align.center);
    }

    public void playAnimation() {
        // Grows the cave from 0 to 1.2 over 0.2 seconds, to 1.25 over 0.1 seconds, and back to 1
        // over 0.1 seconds, which is 0.4 seconds in all.
        cave.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.pow5Out),
                Actions.scaleTo(1.25f, 1.25f, 0.1f),
                Actions.scaleTo(1, 1, 0.1f)));
        // The 0.4 second delay lets the particles start just as the cave's scale sequence ends.
        particles.addAction(Actions.delay(0.4f, new TimedAction() {
            @Override
            public void run() {
                particles.start();
            }
        }));
    }

    /**
     * The rotation is applied to cave's getSkeleton().getRootBone() as well as to this actor.
     */
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        cave.getSkeleton().getRootBone().setRotation(rotation);
    }
}
