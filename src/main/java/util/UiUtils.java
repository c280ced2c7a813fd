/*
 * Static scene2d helpers for the game's stage. They build colours, size and place actors inside
 * groups, add press and rotating-light effects, compute a segmented progress share, and show
 * short-lived toasts. Most helpers change the actors passed in, and addChild and setBackground
 * also resize the group to match the actor just added. shaderBatch is created on the first
 * getShaderBatch call and shared after that. Toasts are added to the stage from GameApp and remove
 * themselves once their fade ends, so callers need no cleanup.
 */
package util;

import app.callback.Callback;
import app.ui.GameApp;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import render.ShaderBatch;
import ui2.OutlineLabel;
import ui2.ShaderImage;

// UI helpers: colours, sizing, rows, the game stage, toasts.
public class UiUtils {
    // one shared scratch vector
    public static final Vector2 tmpPoint = new Vector2();

    /**
     * Null until getShaderBatch first runs; since it is public, assigning it replaces the shared
     * instance every later caller gets.
     */
    public static ShaderBatch shaderBatch;

    public static Stage getStage() {
        return GameApp.getStage();
    }

    public static ShaderBatch getShaderBatch() {
        // Created once on first request and reused by every later call.
        if (shaderBatch == null) {
            shaderBatch = new ShaderBatch();
        }
        return shaderBatch;
    }

    // colour from 0..255 channels
    public static Color rgb(float r, float g, float b) {
        // Example: rgb(255, 128, 0) gives (1, about 0.502, 0) with alpha always 1.
        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }

    // packed 0xRRGGBBAA
    public static Color rgba8888(int rgba) {
        // Example: 0xFF0000FF is opaque red, and 0x00FF0080 is green at about half alpha.
        return new Color(rgba);
    }

    // adds the actor at 0,0 and sizes the group to it
    public static void addChild(Group group, Actor actor) {
        group.addActor(actor);
        // The group takes this actor's size and drops any earlier size, so with several children
        // it matches only the last one added.
        group.setSize(actor.getWidth(), actor.getHeight());
    }

    public static Image addImage(Group group, String path) {
        Image image = AssetManager.createSprite(path);
        addChild(group, image);
        return image;
    }

    // background behind the other children, group sized to it
    public static void setBackground(Group group, Actor background) {
        // Index 0 is drawn first, so the background stays under children already present.
        group.addActorAt(0, background);
        group.setSize(background.getWidth(), background.getHeight());
    }

    public static void setBackground(Group group, String path) {
        setBackground(group, AssetManager.createSprite(path));
    }

    public static ShaderImage createShaderImage(String path) {
        return new ShaderImage(AssetManager.loadTexture(path));
    }

    // actors centred in equal cells of a row of the given width
    public static void arrangeRow(float width, float centerX, float centerY, Actor... actors) {
        // Example: width 300 with three actors gives cells of 100 and centres at centerX - 100,
        // centerX and centerX + 100; with no actors the loop never runs.
        float cell = width / actors.length;
        for (int i = 0; i < actors.length; i++) {
            actors[i].setPosition(centerX - width / 2 + cell * (i + 0.5f), centerY, Align.center);
        }
    }

    // keeps the aspect ratio, the longer side becomes size
    public static void fitSize(Actor actor, float size) {
        // Example: a 200x100 actor with size 80 gets scale 0.4 and becomes 80x40.
        float scale = size / Math.max(actor.getWidth(), actor.getHeight());
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
    }

    public static void setSize(Actor actor, float width, float height) {
        actor.setSize(width, height);
    }

    public static void resize(Actor actor, float size) { actor.setSize(size, size); }

    public static void setRotation(Actor actor, float degrees) {
        // The origin is computed from the current size, so set the size before calling this, or
        // the turn will not be about the middle.
        actor.setOrigin(Align.center);
        actor.setRotation(degrees);
    }

    public static void fitToScreen(Actor actor) {
        actor.setSize(getStage().getWidth(), getStage().getHeight());
    }

    // shrinks while pressed
    public static void addPressEffect(final Actor actor) {
        // A centred origin makes the 0.9 scale shrink towards the middle rather than the
        // bottom-left corner.
        actor.setOrigin(Align.center);
        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                actor.setScale(0.9f);
                // Returning true claims the touch, which is what lets this listener receive the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                actor.setScale(1f);
            }
        });
    }

    // rotating light rays behind the actor
    public static Actor setupEffect(Actor actor, float width, float height, float fadeTime) {
        Image light = createLight(width, height, fadeTime);
        // The light is inserted just before the actor among the parent's children, so it draws
        // underneath; the actor must already be in a group.
        actor.getParent().addActorBefore(actor, light);
        // Both share the same parent, so the actor's centre in parent coordinates is where the
        // light belongs.
        light.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        return light;
    }

    // rotating light rays behind the group's children
    public static Actor addLightEffect(Group group, float width, float height, float fadeTime) {
        Image light = createLight(width, height, fadeTime);
        group.addActorAt(0, light);
        ActorLayout.centerInParent(light, group);
        return light;
    }

    public static Image createLight(float width, float height, float fadeTime) {
        Image light = AssetManager.createSprite("images/ui/game/winlose/win-guangzhuan.png");
        light.setSize(width, height);
        light.setOrigin(Align.center);
        // Starting at alpha 0 lets fadeIn ramp the light up over fadeTime seconds.
        light.getColor().a = 0;
        light.addAction(Actions.fadeIn(fadeTime));
        // One full turn every 6 seconds, repeated until the light is removed; it runs alongside
        // the fade.
        light.addAction(Actions.forever(Actions.rotateBy(360, 6)));
        return light;
    }

    public static void schedule(Stage stage, float delay, Action action) {
        // The action is attached to the stage, not to an actor, so it still runs after delay
        // seconds even if actors are removed.
        stage.addAction(Actions.delay(delay, action));
    }

    // share of the bar for a value: thresholds sit at the ends of equal segments
    public static float progressOf(int value, int[] thresholds) {
        int prev = 0;
        for (int i = 0; i < thresholds.length; i++) {
            if (value < thresholds[i]) {
                // Example: thresholds {10, 30, 60} with value 20 skips the first segment (prev
                // becomes 10), then returns (1 + 10/20) / 3 = 0.5; value 0 gives 0.
                return (i + (float) (value - prev) / (thresholds[i] - prev)) / thresholds.length;
            }
            prev = thresholds[i];
        }
        // Reached by any value at or above the last threshold, and also for an empty array.
        return 1;
    }

    public static void showToast(String text) {
        OutlineLabel label = FontRegistry.createOutlineLabel(text);
        showToast(label);
    }

    public static void showToast(Actor toast) {
        Stage stage = getStage();
        stage.addActor(toast);
        // The toast is centred on the stage, so its own size must already be set.
        toast.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        // Stays fully visible for 1.5 s, fades for 0.3 s, then takes itself off the stage.
        toast.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }

    // the icon and the text in a row, shown like a toast; callback after it is gone
    public static void showReward(String icon, String text, boolean withIcon, final Callback callback) {
        Group group = new Group();
        OutlineLabel label = FontRegistry.createOutlineLabel(text);
        float x = 0;
        if (withIcon) {
            Image image = AssetManager.createSprite(icon);
            // The icon is scaled so its longer side is 80, matching the row height set below.
            fitSize(image, 80);
            group.addActor(image);
            image.setPosition(0, 0);
            // The label starts 10 units to the right of the icon; without an icon it starts at 0.
            x = image.getWidth() + 10;
        }
        group.addActor(label);
        // A y of 40 with left alignment centres the label vertically in the 80-high row.
        label.setPosition(x, 40, Align.left);
        group.setSize(x + label.getWidth(), 80);
        showToast(group);
        if (callback != null) {
            // The 1.8 s delay equals the toast's 1.5 s hold plus 0.3 s fade; a null callback adds
            // no action.
            group.addAction(Actions.delay(1.8f, Actions.run(new Runnable() {
                public void run() {
                    callback.call();
                }
            })));
        }
    }
}
