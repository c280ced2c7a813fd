package util;

import app.ball.RollBall;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import geometry.polygon.SpineActor;

// Actor layout helpers: centring in a parent or on a sibling, new groups, touch on/off.
public class Index {

    // centre in the parent's box
    public static void attach(Actor actor, Actor parent) {
        actor.setPosition(parent.getWidth() / 2, parent.getHeight() / 2, Align.center);
    }

    public static void center(Actor actor, Actor parent) { attach(actor, parent); }
    public static void centerIn(Actor actor, Actor parent) { attach(actor, parent); }
    public static void fitTo(Actor actor, Actor parent) { attach(actor, parent); }
    public static void fitLabel(Actor actor, Actor parent) { attach(actor, parent); }
    public static void link(Actor actor, Actor parent) { attach(actor, parent); }
    public static void place(Actor actor, Actor parent) { attach(actor, parent); }
    public static void register(Actor actor, Actor parent) { attach(actor, parent); }
    public static void update(Actor actor, Actor parent) { attach(actor, parent); }

    // centre on another actor of the same parent
    public static void attachTo(Actor actor, Actor target) {
        actor.setPosition(target.getX(Align.center), target.getY(Align.center), Align.center);
    }

    public static void centerOn(Actor actor, Actor target) { attachTo(actor, target); }
    public static void placeAt(Actor actor, Actor target) { attachTo(actor, target); }
    public static void snapTo(Actor actor, Actor target) { attachTo(actor, target); }
    public static void attachEffect(Actor actor, Actor target) { attachTo(actor, target); }
    public static void alignTo(Actor actor, Actor target) { attachTo(actor, target); }

    public static Group newGroup() {
        return new Group();
    }

    public static Group createGroup() { return newGroup(); }
    public static Group create() { return newGroup(); }
    public static Group getRoot() { return newGroup(); }

    public static void disableTouch(Actor actor) {
        actor.setTouchable(Touchable.disabled);
    }

    public static void remove(Actor actor) { disableTouch(actor); }
    public static void retain(Actor actor) { disableTouch(actor); }
    public static void retainText(Actor actor) { disableTouch(actor); }
    public static void prepare(Actor actor) { disableTouch(actor); }
    public static void add(Actor actor) { disableTouch(actor); }
    public static void registerPopup(Actor actor) { disableTouch(actor); }
    public static void clearEffect(Actor actor) { disableTouch(actor); }
    public static void clearHighlight(Actor actor) { disableTouch(actor); }

    public static void enableTouch(Actor actor) {
        actor.setTouchable(Touchable.enabled);
    }

    public static void release(Actor actor) { enableTouch(actor); }
    public static void applyEffect(Actor actor) { enableTouch(actor); }
    public static void applyHighlight(Actor actor) { enableTouch(actor); }
    public static void applyLayout(Actor actor) { enableTouch(actor); }
    public static void applyStyle(Actor actor) { enableTouch(actor); }

    public static void centerOrigin(Actor actor) {
        actor.setOrigin(Align.center);
    }

    public static void register(Actor actor) { centerOrigin(actor); }
    public static void commit(Actor actor) { centerOrigin(actor); }

    // stop running actions (e.g. a pulse) before a new one starts
    public static void unfit(Actor actor) {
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
        actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
    }

    public static void addPressEffect(Actor actor) {
        AngleUtil.addPressEffect(actor);
    }

    public static void roundPosition(Actor actor) {
        actor.setPosition(Math.round(actor.getX()), Math.round(actor.getY()));
    }

    // the shared skeleton takes the colour of the ball it is drawn for
    public static void setBallStyle(SpineActor anim, RollBall ball) {
        anim.getSkeleton().getColor().set(ball.getColor());
    }

    public static float clamp(float min, float max, float value) {
        return MathUtils.clamp(value, min, max);
    }

    public static int pick(int min, int max, int value) {
        return MathUtils.clamp(value, min, max);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
