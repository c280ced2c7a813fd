/*
 * Small scene2d helpers for placing actors, toggling touch, running a pulse and tinting a
 * skeleton.
 */
package util;

import app.ball.RollBall;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import geometry.polygon.SpineActor;

// Actor layout helpers: centring in a parent or on a sibling, new groups, touch on/off.
public class ActorLayout {

    // centre in the parent's box
    public static void centerInParent(Actor actor, Actor parent) {
        // Uses the parent's own size, so the actor must be a child of parent for the result to be
        // correct.
        actor.setPosition(parent.getWidth() / 2, parent.getHeight() / 2, Align.center);
    }

    // centre on another actor of the same parent
    public static void centerOn(Actor actor, Actor target) {
        // Both actors must share a coordinate space, as positions are compared unconverted.
        actor.setPosition(target.getX(Align.center), target.getY(Align.center), Align.center);
    }

    public static Group newGroup() {
        return new Group();
    }

    public static void disableTouch(Actor actor) {
        actor.setTouchable(Touchable.disabled);
    }

    public static void enableTouch(Actor actor) {
        actor.setTouchable(Touchable.enabled);
    }

    public static void centerOrigin(Actor actor) {
        actor.setOrigin(Align.center);
    }

    // stop running actions (e.g. a pulse) before a new one starts
    public static void stopActions(Actor actor) {
        actor.clearActions();
    }

    public static void refresh(Widget widget) {
        widget.invalidateHierarchy();
    }

    public static void fitText(Widget widget) {
        widget.pack();
    }

    public static void pulse(Actor actor) {
        actor.setOrigin(Align.center);
        // Runs until its actions are cleared, growing to 1.1x for half a second and shrinking back
        // for half a second; a second call stacks a second pulse.
        actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
    }

    public static void roundPosition(Actor actor) {
        // Whole-pixel positions avoid blurred texture sampling.
        actor.setPosition(Math.round(actor.getX()), Math.round(actor.getY()));
    }

    // the shared skeleton takes the colour of the ball it is drawn for
    public static void setBallStyle(SpineActor anim, RollBall ball) {
        // The colour is copied into the skeleton, so each ball must set it again before its own
        // draw.
        anim.getSkeleton().getColor().set(ball.getColor());
    }
}
