/*
 * Life counter widget: a background, the life icon, an optional add button and a number label,
 * refreshed by a 0.1 s timer that reads LifeManager. A tap calls requestLife, which either shows
 * an ad and then opens LifeRecoverScreen, or opens that screen directly. The requesting flag stops
 * a second request while an ad is up. ensureLife builds on this so a callback runs only when a
 * life is available. playFlyIcon animates a life leaving the bar toward a target actor and spends
 * it immediately.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import action.TimedAction;
import app.audio.SoundEffects;
import app.callback.Callback;
import app.callback.SingleConsumer;
import app.reward.PropType;
import app.screen.LifeRecoverScreen;
import app.ui.BaseLayer;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.LifeManager;
import app.ui.ActorClickListener;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import scene.SceneManager;
import task.Timer;
import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui2.OutlineLabel;
import common.AdManager;
import util.UiUtils;
import com.badlogic.gdx.utils.Align;

/**
 * The lifeIcon copy is shown when lives are short; tapping it requests a life.
 */
public class LifeBar extends Group {
    public Image background;
    public Image lifeIcon;
    /**
     * Null when the bar is built without refills, so any code touching it must check first.
     */
    public Image addButton;
    public OutlineLabel lifeCountLabel;
    /**
     * Set while an ad is showing, so repeated taps cannot start a second request.
     */
    public boolean requesting;

    /**
     * The background is added and measured first because the bar's size, and every later position,
     * is taken from it.
     */
    public LifeBar(boolean refillAvailable) {
        setTransform(false);
        background = AssetManager.createSprite("images/ui/main/gk-tilidi.png");
        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        setOrigin(Align.center);
        // The icon and the count share this baseline, 8 pixels above the vertical centre; for
        // example, a 90-pixel-high background gives 53.
        float iconY = getHeight() / 2 + 8;
        lifeIcon = AssetManager.createSprite("images/ui/main/gk-tili-icon.png");
        lifeIcon.setPosition(30, iconY, Align.center);
        addActor(lifeIcon);
        // Without refills addButton stays null, and refreshLife skips it.
        if (refillAvailable) {
            addButton = AssetManager.createSprite("images/ui/main/tili-jia.png");
            addActor(addButton);
            // With centre alignment, the button's centre lands 18 pixels left of the icon's right
            // edge and 18 pixels up from the bottom.
            addButton.setPosition(lifeIcon.getRight() - 18, 18, Align.center);
        }
        // Starts with the same value refreshLife writes, so the number is visible before the timer
        // first fires.
        lifeCountLabel = FontRegistry.createOutlineLabelAligned(LifeManager.getLifeLimit(), UiUtils.rgb(154, 55, 6));
        lifeCountLabel.setFontScale(1.2f);
        addActor(lifeCountLabel);
        lifeCountLabel.setSize(105, 60);
        // Align.right makes this x the label's right edge, 20 pixels in from the bar's right side,
        // so longer numbers grow leftward.
        lifeCountLabel.setPosition(getWidth() - 20, iconY, Align.right);
        // Polls every 0.1 seconds so the count and highlight follow changes made elsewhere.
        addAction(new Timer(0.1f) {
            @Override
            public void run() {
                refreshLife();
            }
        });
        UiUtils.addPressEffect(this);
        addListener(new ActorClickListener() {
            @Override
            public void onClicked(Actor actor) {
                // A plain tap passes claimReward false, so only a ready rewarded video counts as
                // ready and no callback is given to the recover screen.
                requestLife(false, null);
            }
        });
    }

    /**
     * Ignored while a request is pending. If an ad is ready, the current scene is paused and the
     * ad is shown. The recover screen opens after the ad, whatever its result. Otherwise the
     * screen opens at once.
     */
    public void requestLife(boolean claimReward, Callback callback) {
        if (!requesting) {
            // claimReward is passed on as AdManager's fallback flag. With true, a ready
            // interstitial also counts, and show plays whichever format is available.
            if (AdManager.isReady(claimReward)) {
                requesting = true;
                // Nothing in this method resumes the scene; only the callback built in ensureLife
                // clears this pause.
                SceneManager.getCurrentScene().setPaused(true);
                AdManager.show(claimReward, "getLife", new SingleConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean shown) {
                        continueWith(LifeBar.this, callback);
                        // Cleared only after the screen is opened, so no new request can start in
                        // between.
                        requesting = false;
                    }
                });
                return;
            }
            // No ad is ready: the screen opens at once, the scene is not paused, and requesting is
            // never set.
            openDialog(callback);
        }
    }

    /**
     * Static route into openDialog, used by the ad callback; it has the same effect as calling
     * bar.openDialog directly.
     */
    public static void continueWith(LifeBar bar, Callback callback) {
        bar.openDialog(callback);
    }

    /**
     * Final, so subclasses cannot change how the screen opens. The callback is handed to the new
     * LifeRecoverScreen and is never called by this bar itself.
     */
    public final void openDialog(Callback callback) {
        new LifeRecoverScreen(callback).show();
    }

    /**
     * Returns the centre of lifeIcon in target's coordinate space.
     */
    public Vector2 getLifeIconCenter(Actor target) {
        // Builds a new Vector2 on every call, so callers may keep the result.
        return lifeIcon.localToActorCoordinates(target, new Vector2(lifeIcon.getWidth() / 2, lifeIcon.getHeight() / 2));
    }

    /**
     * Runs every 0.1 s from the timer and rewrites the label with LifeManager.getLifeLimit() each
     * time, even when the value has not changed.
     */
    public void refreshLife() {
        int lifeLimit = LifeManager.getLifeLimit();
        lifeCountLabel.setNumber(lifeLimit);
        // While a refill is due, the button and highlight keep their current state.
        if (null != addButton && !LifeManager.isRefillDue()) {
            // Full lives hide the button and turn off touch for the whole bar; otherwise both
            // return. Without an add button this branch never runs, so the bar's touch state is
            // never changed here.
            if (LifeManager.hasFullLives()) {
                addButton.setVisible(false);
                ActorLayout.disableTouch(this);
            } else {
                addButton.setVisible(true);
                ActorLayout.enableTouch(this);
            }
        }
    }

    /**
     * With one or more lives, callback runs immediately. Otherwise a rewarded request is made, and
     * callback runs only if a life was gained by then.
     */
    public void ensureLife(final Callback callback) {
        // A count of zero or below takes the request path. If a request is already pending,
        // requestLife ignores this call and the callback is never run.
        if (PropType.Life.getCount() < 1) {
            requestLife(true, new Callback() {
                @Override
                public void call() {
                    // Resumes the scene paused in requestLife before checking the count.
                    SceneManager.getCurrentScene().setPaused(false);
                    if (PropType.Life.getCount() > 0) {
                        // On the no-ad path this wrapper goes straight to the recover screen, and
                        // the unpause above runs even though nothing was paused.
                        callback.call();
                    }
                }
            });
        } else {
            callback.call();
        }
    }

    /**
     * Identical to ensureLife; it does not call refreshLife.
     */
    public void refresh(Callback callback) {
        ensureLife(callback);
    }

    /**
     * Spawns a copy of the icon at lifeIcon's centre and consumes a life at once. The copy flies
     * to source's centre over 0.4 s with a 200-pixel hop. It then grows 1.2x while fading, waits
     * 0.2 s and runs callback, about 0.8 s in. Finally it removes itself.
     */
    public void playFlyIcon(Actor source, TimedAction callback) {
        // The copy is added to the current scene rather than to this bar, so it can fly outside
        // the bar's bounds.
        BaseLayer scene = SceneManager.getCurrentScene();
        // out is reused for both conversions, so each result is copied to locals before the next
        // set.
        Vector2 out = UiUtils.tmpPoint;
        Actor icon = AssetManager.createSprite("images/ui/main/gk-tili-icon.png");
        out.set(lifeIcon.getWidth() / 2, lifeIcon.getHeight() / 2);
        lifeIcon.localToActorCoordinates(scene, out);
        scene.addActor(icon);
        icon.setPosition(out.x, out.y, Align.center);
        LifeManager.consumeLife();
        // Width over height: for example, a 64 by 60 icon gives a scale of about 1.07 for the
        // copy.
        float baseScale = lifeIcon.getWidth() / icon.getHeight();
        icon.setScale(baseScale);
        // With centre alignment these read back the copy's centre, the start of the flight.
        float originX = icon.getX(Align.center);
        float originY = icon.getY(Align.center);
        out.set(source.getWidth() / 2, source.getHeight() / 2);
        source.localToActorCoordinates(scene, out);
        // The target centre in scene coordinates. The flight moves by target minus start; for
        // example, start (100, 200) and target (300, 500) give a move of (200, 300).
        float moveX = out.x;
        float moveY = out.y;
        SoundEffects.playLifeFlyToLevel();
        // The rise and fall cancel out, so the copy ends exactly on the target while arcing above
        // it.
        ParallelAction flight = Actions.parallel(Actions.moveBy(moveX - originX, moveY - originY, 0.4f), Actions.sequence(Actions.moveBy(0.0f, 200.0f, 0.2f, Interpolation.pow2Out), Actions.moveBy(0.0f, -200.0f, 0.2f, Interpolation.pow2In)));
        ParallelAction pulse = Actions.parallel(Actions.scaleTo(baseScale * 1.2f, baseScale * 1.2f, 0.2f), Actions.fadeOut(0.2f));
        // callback runs as an action in this copy's sequence, after the fade and the delay, and
        // the copy then removes itself from the scene.
        icon.addAction(Actions.sequence(flight, pulse, Actions.delay(0.2f), callback, Actions.removeActor()));
    }

    /**
     * Identical to playFlyIcon.
     */
    public void focusOn(Actor source, TimedAction callback) {
        playFlyIcon(source, callback);
    }
}
