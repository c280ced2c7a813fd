/*
 * Plays a life-refill scene: a 720x1280 group holding the background, cloud, chair and a spine
 * character, plus a life bar that ignores touch. Once the screen is shown, a chain of delays
 * switches the character to animation 1 and plays an eating sound. Then playRecoverAnim flies one
 * life icon per missing life from near the scene center to the bar's life icon, granting one life
 * as each icon arrives. The last icon unpauses the current scene and calls tryHide(true). A close
 * with a non-null onFinish pauses the scene and adds a one-shot trigger that unpauses it and runs
 * onFinish once the hide is done.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import action.TimedAction;
import util.ActorLayout;
import app.callback.Callback;
import app.audio.SoundEffects;
import app.reward.PropType;
import scene.SceneManager;
import event.Trigger;
import app.ui.BaseDialog;
import app.ui.BaseLayer;
import app.ui.popup.LifeBar;
import util.UiUtils;
import game.core2.AssetManager;
import game.core2.LifeManager;
import game.core2.Tracker;
import geometry.polygon.SpineActor;

public class LifeRecoverScreen extends BaseDialog {
    public Group root;
    public SpineActor lifeAnim;

    public LifeBar lifeBar;
    /**
     * Called after a close's hide finishes; when null, the close neither pauses the scene nor adds
     * the trigger.
     */
    public final Callback onFinish;

    public LifeRecoverScreen(Callback onFinish) {
        backable = true;
        locked = true;
        this.onFinish = onFinish;
        root = new Group();
        root.setSize(720, 1280);
        root.setOrigin(Align.center);
        panel.addActor(root);

        Actor bgImage = AssetManager.createSprite("images/ui/main/life/tl-bgtiao.png");
        bgImage.setSize(root.getWidth(), root.getHeight());
        root.addActor(bgImage);

        Actor cloudImage = AssetManager.createSprite("images/ui/main/life/tl-yun.png");
        root.addActor(cloudImage);
        cloudImage.setPosition(root.getWidth() / 2, root.getHeight(), Align.top);

        Actor chairImage = AssetManager.createSprite("images/ui/main/life/tl-canzuo.png");
        root.addActor(chairImage);
        chairImage.setPosition(root.getWidth() / 2, 0, Align.bottom);

        lifeAnim = AssetManager.loadSpine("images/ui/main/life/role/life.json");
        root.addActor(lifeAnim);

        ActorLayout.centerInParent(lifeAnim, root);
        // Starts animation 0 looping; onShown later switches to animation 1, played once.
        lifeAnim.setAnimation(0, true);

        lifeBar = new LifeBar(false);
        panel.addActor(lifeBar);
        // The bar is for display only, so touches on it are disabled.
        ActorLayout.disableTouch(lifeBar);
    }

    /**
     * The life bar opens this screen with show() alone: it first joins the current scene.
     */
    @Override
    public void show() {
        // A screen with no layer is added to the current scene first, so show() works on a screen
        // that was never attached.
        if (getLayer() == null) {
            SceneManager.getCurrentScene().addActor(this);
        }
        super.show();
    }

    @Override
    public boolean tryHide(boolean fromClose) {
        if (fromClose) {
            if (onFinish != null) {
                // Pauses the scene while hiding. The CallOnce_HideDone trigger both unpauses it
                // and calls onFinish, so the callback waits for the hide.
                SceneManager.getCurrentScene().setPaused(true);
                addAction(new Trigger(Trigger.TriggerType.CallOnce_HideDone) {
                    @Override
                    public void fire(BaseDialog dialog) {
                        SceneManager.getCurrentScene().setPaused(false);
                        onFinish.call();
                    }
                });
            }
        }
        return super.tryHide(fromClose);
    }

    @Override
    public void playShowAnim() {
        showComplete();
    }

    @Override
    public void onShown() {
        // Timeline from onShown: animation 1 starts at 1 s, the sound plays at 2.45 s and the
        // recover animation starts at 2.8 s. Both inner delays are counted from the 1 s mark, not
        // one after the other.
        addAction(Actions.delay(1, new TimedAction() {
            @Override
            public void run() {
                lifeAnim.setAnimation(1, false);

                addAction(Actions.delay(1.45f, new TimedAction() {
                    @Override
                    public void run() {
                        Tracker.playSound("sound/se/eat-nainao.mp3");
                    }
                }));

                addAction(Actions.delay(1.8f, new TimedAction() {
                    @Override
                    public void run() {
                        playRecoverAnim();
                    }
                }));
            }
        }));
    }

    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(root, this);
        // Puts root's top edge at the screen's top, at the horizontal middle, replacing the
        // vertical centering done just above.
        root.setPosition(getWidth() / 2, getHeight(), Align.top);

        float barY = getHeight() - 60;
        // The bar's left edge is 30 units right of this screen's x, and its vertical middle is 60
        // below the top.
        lifeBar.setPosition(getX() + 30, barY, Align.left);
    }

    public void playRecoverAnim() {
        BaseLayer scene = SceneManager.getCurrentScene();
        // The target is in the scene's coordinates because the flying icons are added to the
        // scene, not to this dialog.
        Vector2 targetPos = lifeBar.getLifeIconCenter(scene);

        int initialLife = LifeManager.getLifeLimit();
        int totalMaxLife = 5;
        // Counts missing lives against a fixed cap of 5: a limit of 2 gives 3 icons, and a limit
        // of 5 or more gives none.
        int deltaLife = totalMaxLife - initialLife;
        if (deltaLife < 1) {
            // With nothing to refill, the scene is unpaused and the dialog hidden at once.
            scene.setPaused(false);
            tryHide(true);
            return;
        }

        float offsetX = 35;
        float offsetY = 230;

        // Each icon starts at scale 0, offset 35 right and 230 up from the scene center.
        for (int i = 0; i < deltaLife; i++) {
            Actor life = AssetManager.createSprite("images/ui/main/gk-tili-icon.png");
            UiUtils.fitSize(life, 90);
            life.setOrigin(Align.center);

            ActorLayout.centerInParent(life, scene);

            life.moveBy(offsetX, offsetY);
            life.setScale(0);
            scene.addActor(life);

            // Icon i waits i*0.1 s, so three icons start at 0, 0.1 and 0.2 s. Each icon grows for
            // 0.2 s, flies for 0.4 s with swing easing, grants one life and plays a sound, then
            // shrinks for 0.2 s.
            SequenceAction sequence = Actions.sequence(
                    Actions.delay(i * 0.1f),
                    new TimedAction() {
                        @Override
                        public void run() {
                            SoundEffects.playLifeFlyToLevel();
                        }
                    },
                    Actions.scaleTo(1, 1, 0.2f),
                    Actions.moveToAligned(targetPos.x, targetPos.y, Align.center, 0.4f, Interpolation.swing),
                    new TimedAction() {
                        @Override
                        public void run() {
                            PropType.Life.grant(1);
                            Tracker.playSound("sound/se/get-tili.mp3");
                        }
                    },
                    Actions.scaleTo(0, 0, 0.2f));
            // The last icon resumes the scene and then closes the screen
            if (i == (deltaLife - 1)) {
                // Appended after the shrink step. All icons run the same durations, staggered, so
                // the last icon finishes last and its own life has already been granted when these
                // run.
                sequence.addAction(new TimedAction() {
                    @Override
                    public void run() {
                        scene.setPaused(false);
                    }
                });
                sequence.addAction(new TimedAction() {
                    @Override
                    public void run() {
                        tryHide(true);
                    }
                });
            }

            life.addAction(sequence);
        }

    }
}
