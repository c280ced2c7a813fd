/*
 * Builds and animates the in-game overlay on gameLayer: the HUD panel, pause button, debug star
 * buttons, auto and speed labels, score and combo popups, buff animations and prop badges. Timing
 * is done with scene2d actions, and most short-lived actors end their sequence with removeActor so
 * they take themselves off the layer. Start props flow through playPropSequence, which builds one
 * actor per prop with createPropActor and later passes the list to the game layer's useStartProps.
 * GP badges fly to a corner, armPropClick makes them clickable, and useProp fires the battle
 * effect and records the item use. initPausePanel has to run before layoutHud, because layoutHud
 * positions resultPanel, pauseButton and starGroup without null checks.
 */
package app.arena;

import app.analytics.Analytics;
import app.audio.SoundEffects;
import app.battle.BattleControls;
import app.battle.SelectableActor;
import app.callback.SingleConsumer;
import app.dialog.LoseDialog;
import app.dialog.PauseDialog;
import app.dialog.ReviveDialog;
import app.dialog.StartDialog;
import app.dialog.WinDialog;
import app.hud.HudPanel;
import app.path.LevelController;
import app.reward.PropType;
import app.screen2.GameScene;
import app.ui.BaseDialog;
import app.ui.skill.SkillEffect;
import util.UiUtils;
import common.DebugFlags;
import util.LabelFactory;
import app.util.LayoutUtil;
import com.badlogic.gdx.utils.Array;
import game.Debug;
import game.GameConfig;
import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import level.Level;
import game.core.GameContext;
import game.core.PushMode;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.GameSession;
import game.core2.Tracker;
import geometry.polygon.SpineActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui2.ListenerGroup;
import ui2.OutlineLabel;
import com.badlogic.gdx.graphics.Color;
import ui.EffectActor;
import result.WinResult;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class IngameStage extends BaseScreen {
    /**
     * Every overlay actor is added to this group, and getStageWidth and getStageHeight read its
     * size at call time.
     */
    public final Group gameLayer;

    /**
     * A HudPanel created in initPausePanel; its selected flag is what lets showWinCrown run only
     * once.
     */
    public SelectableActor resultPanel;
    public Group starGroup;
    public ListenerGroup pauseButton;
    /**
     * Null until addDragHint runs; layoutHud and moveDragHint both check for null before using it.
     */
    public SkillEffect dragHint;
    /**
     * Slow-buff overlay sprite, created lazily by applySlowBuff and reused on later calls;
     * clearSkillIcon removes it and sets this back to null.
     */
    public Image skillIcon;

    /**
     * The three mode labels are created on the first call to their setter and after that only have
     * their visibility toggled.
     */
    public OutlineLabel autoLabel;
    public OutlineLabel speedLabel2x;
    public OutlineLabel speedLabel5x;
    /**
     * When false, initStars returns before the debug star buttons are built and starGroup is never
     * added to the layer; the auto and speed labels are still set up.
     */
    public boolean showStars = true;
    /**
     * One dialog instance, shown again on each showPauseDialog call.
     */
    public PauseDialog exitAction = new PauseDialog();

    public IngameStage(GameScene game, Group group, GameContext model) {
        super(game, model);
        this.gameLayer = group;
    }
    public void updateSkillIcon() {
        // Does nothing until applySlowBuff has created the sprite.
        if (this.skillIcon != null) {
            this.skillIcon.setDrawable(AssetManager.getSpriteSheet("images/ui/game/startprop/2/ks-skill2-xue-pozhaozi.png"));
        }
    }
    public float getStageHeight() {
        return this.gameLayer.getHeight();
    }
    /**
     * The propCount argument is the number of props in the current sequence, not a prop id. With 2 or 3
     * props the spine animations slow down (0.8/0.7 and 0.9/0.8), and any other count keeps the
     * default speed.
     */
    public final Actor createPropActor(final PropType type, int propCount) {
        // Any PropType not listed below falls through to the plain Actor at the end.
        switch (type) {
            case SP1_LightningBall:
                final SpineActor spineActor = AssetManager.loadSpine("images/ui/game/startprop/1/kj-shandian-jineng1.json");
                // Plays track 0 once; the time scale is set on the entry that this call makes
                // current, so it must come after setAnimation.
                spineActor.setAnimation(0, false);
                if (propCount == 2) {
                    spineActor.getAnimationState().getCurrent(0).setTimeScale(0.8f);
                } else if (propCount == 3) {
                    spineActor.getAnimationState().getCurrent(0).setTimeScale(0.7f);
                }
                // Removes the actor after getAnimationDuration(0) seconds.
                spineActor.addAction(Actions.delay(spineActor.getAnimationDuration(0), Actions.removeActor()));
                return spineActor;
            case SP2_Frozen:
                final EffectActor effectActor = AssetManager.createParticleEmitter("images/ui/game/startprop/2/ks-skill2-zanshi-lizi");
                effectActor.start();
                return effectActor;
            case SP3_Recharge:
                // The spine and the absorb particles share one group, so the single removal action
                // on the group removes both.
                final Group rechargeGroup = ActorLayout.newGroup();
                final SpineActor rechargeSpine = AssetManager.loadSpine("images/ui/game/startprop/3/ks-skill3-tishidonghua.json");
                rechargeSpine.setAnimation(0, false);
                if (propCount == 2) {
                    rechargeSpine.getAnimationState().getCurrent(0).setTimeScale(0.9f);
                } else if (propCount == 3) {
                    rechargeSpine.getAnimationState().getCurrent(0).setTimeScale(0.8f);
                }
                UiUtils.addChild(rechargeGroup, rechargeSpine);
                final EffectActor absorbEffect = AssetManager.createParticleEmitter("images/ui/game/startprop/3/ks-skill3-nenglianglizi-xishou");
                rechargeGroup.addActor(absorbEffect);
                ActorLayout.centerOn(absorbEffect, rechargeGroup);
                absorbEffect.start();
                rechargeGroup.addAction(Actions.delay(rechargeSpine.getAnimationDuration(0), Actions.removeActor()));
                return rechargeGroup;
            case GP1_Thunder:
            case GP3_Meteorolite:
            case GP2_Bomb:
                // A fixed 100x100 size gives centerOn a box to centre the glow and icon in.
                final Group badge = new Group();
                badge.setSize(100.0f, 100.0f);
                // Touch stays off through the whole intro animation; armPropClick turns it on when
                // the sequence ends.
                badge.setTouchable(Touchable.disabled);


                final Actor glow = AssetManager.createSprite("images/ui/game/start/ks-shuijidaojuguang.png");
                badge.addActor(glow);
                ActorLayout.centerOn(glow, badge);
                // The glow turns a full 360 degrees every 10 seconds, for as long as the badge's
                // actions run.
                glow.addAction(Actions.forever(Actions.rotateBy(360.0f, 10.0f)));

                final Actor icon = AssetManager.createSprite("images/ui/game/start/ks-shuijidaoju-icon.png");
                UiUtils.setRotation(icon, 90.0f);
                icon.setTouchable(Touchable.disabled);
                badge.addActor(icon);
                ActorLayout.centerOn(icon, badge);
                icon.addAction(Actions.forever(Actions.parallel(
                        Actions.scaleTo(1.05f, 0.95f, 0.5f, Interpolation.smooth),
                        Actions.scaleTo(0.95f, 1.05f, 0.5f, Interpolation.smooth)
                )));
                // Starting at scale 0 makes the first scaleTo grow the badge into view. The
                // sequence is 0.3s of growth to 1.2, a 1.5s hold, a 0.3s move with the top-right
                // corner at (width-15, height-110), and 0.1s settling to 1.0, so the badge is
                // armed about 2.2s after creation.
                badge.setScale(0.0f);
                // Pop up, then fly to the top-right corner and wait there for a click
                badge.addAction(Actions.sequence(
                                Actions.scaleTo(1.2f, 1.2f, 0.3f),
                                Actions.delay(1.5f),
                                Actions.moveToAligned(IngameStage.this.getStageWidth() - 15.0f, IngameStage.this.getStageHeight() - 110.0f, Align.topRight, 0.3f),
                                Actions.scaleTo(1.0f, 1.0f, 0.1f),
                                new TimedAction() {
                                    @Override
                                    public void run() {
                                        // Runs as the last step of the badge's sequence, so the
                                        // badge cannot be clicked before it reaches its corner.
                                        armPropClick(type, badge);
                                    }
                                }));
                Tracker.playSound("sound/se/get-baoxiang.mp3");
                return badge;
        }
        // Callers always get a non-null actor they can add to the layer and lay out.
        return new Actor();
    }

    public float getStageWidth() {
        return this.gameLayer.getWidth();
    }
    public final void initStars() {
        // Each call makes a new starGroup and replaces the reference. The auto and speed labels
        // are set from the InputController flags before the showStars check.
        this.starGroup = ActorLayout.newGroup();
        if (InputController.autoShoot) {
            this.setAutoLabel(true);
        }
        if (InputController.speedDouble) {
            this.setSpeed2xLabel(true);
        }
        if (InputController.speedQuint) {
            this.setSpeed5xLabel(true);
        }
        if (!this.showStars) {
            return;
        }
        // The star buttons appear only in debug mode or when DebugFlags is enabled.
        if (Debug.debugMode || DebugFlags.isEnabled()) {
            this.gameLayer.addActor(starGroup);
            starGroup.setPosition(getStageWidth() - 30, 30, Align.bottomRight);
            final Actor starActor3 = LabelFactory.create("Star1", 1, 0.8f);
            starGroup.addActor(starActor3);
            // The actor named starActor3 shows "Star1" and requests showStar(1). Its bottom-right
            // corner goes at the group's right edge, and the next two labels are placed from its
            // x, each 5 units above the one before.
            starActor3.setPosition(starGroup.getWidth(), 0.0f, Align.bottomRight);
            starActor3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getGameLayer().showStar(1);
                }
            });
            final Actor starActor2 = LabelFactory.create("Star2", 1, 0.8f);
            starActor2.setPosition(starActor3.getX(), starActor3.getY() + 5.0f);
            starGroup.addActor(starActor2);
            starActor2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getGameLayer().showStar(2);
                }
            });
            final Actor starActor1 = LabelFactory.create("Star3", 1, 0.8f);
            starActor1.setPosition(starActor3.getX(), starActor2.getY() + 5.0f);
            starGroup.addActor(starActor1);
            starActor1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getGameLayer().showStar(3);
                }
            });
        }
    }
    /**
     * Has no body here; showScoreText calls it once for each threshold the score has reached.
     */
    public void onScoreMilestone(int star, float x, float y) {

    }
    public void addDragHint() {
        // Registered with ActorLayout.disableTouch before it is added, then positioned at (30, 30)
        // by layoutHud, so initPausePanel must already have run.
        ActorLayout.disableTouch(dragHint = new SkillEffect());
        gameLayer.addActor(dragHint);
        layoutHud();
        dragHint.setTouchable(Touchable.disabled);
        dragHint.setScale(0);
        // Grows from scale 0 to full size in 0.3s.
        dragHint.addAction(Actions.scaleTo(1, 1, 0.3f));
    }
    public void initPausePanel() {
        // reset calls this again, building a fresh HUD panel, pause button and star group and
        // replacing the references.
        gameLayer.addActor(resultPanel = new HudPanel(model));
        pauseButton = new ListenerGroup(AssetManager.createSprite("images/ui/game/nei-zanting.png"));
        gameLayer.addActor(pauseButton);
        pauseButton.setChangeListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                // Pausing goes through the game layer, not through this class's own dialog.
                game.getGameLayer().requestPause();
            }
        });
        // Runs after the panel and button exist, so all three HUD references are set before
        // layoutHud needs them.
        initStars();
    }

    public void reset() {
        initPausePanel();
    }
    /**
     * keepReference also hands the actor to ActorLayout.disableTouch before it is added to the layer.
     */
    public void addToLayer(Actor object, boolean keepReference) {
        if (keepReference) {
            ActorLayout.disableTouch(object);
        }
        gameLayer.addActor(object);
    }
    public void showComboText(int multiplier, float balls) {
        // The group is sized to the combo text so that centerOn and the count label's top
        // alignment have a box to work in.
        final Group group = new Group();
        final OutlineLabel text = LabelFactory.createLabel("Combo " + multiplier);
        ActorLayout.disableTouch(text);
        group.setSize(text.getWidth(), text.getHeight());
        ActorLayout.centerOn(text, group);
        // The ball count is truncated to an int for display.
        final OutlineLabel createLabel = LabelFactory.createLabel((int) balls);
        createLabel.setAlignment(Align.center);
        // The count label's top edge sits 10 units above the top of the combo text.
        createLabel.setPosition(group.getWidth() / 2.0f, text.getTop() + 10, Align.top);
        group.addActor(text);
        group.addActor(createLabel);
        group.setTouchable(Touchable.disabled);
        group.setScale(1.0f);
        group.setPosition(this.getStageWidth() / 2.0f, 200.0f, Align.center);
        this.addToLayer(group, true);
        // n is the total rise that leaves the group's top 100 units below the stage top. Example:
        // a stage 1280 tall and a group 60 tall centred at y 200 give a top of 230, so n = 950;
        // the group rises 250 in 0.4s and then 700 more in 0.5s while it shrinks to 0.4 and fades
        // out.
        final float n = this.getStageHeight() - group.getTop() - 100.0f;
        group.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounceOut),
                        Actions.moveBy(0.0f, 250.0f, 0.4f)
                ),
                Actions.parallel(
                        Actions.moveBy(0.0f, n - 250.0f, 0.5f, Interpolation.linear),
                        Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.linear),
                        Actions.alpha(0.0f, 0.5f, Interpolation.linear)
                ),
                Actions.removeActor()
        ));
    }
    /**
     * The badge stops its actions, takes touches again and gets a click listener. Clicks are ignored unless
     * model.state.isPaused() is true and the rules report ready.
     */
    public void armPropClick(final PropType propType, final Group group) {
        ActorLayout.stopActions(group);
        ActorLayout.enableTouch(group);
        group.setTouchable(Touchable.enabled);
        group.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!model.state.isPaused()) {
                    return;
                }
                if (!IngameStage.this.game.getGameLayer().isGameReady()) {
                    return;
                }
                // useProp turns touch off on the badge at once, so the badge takes no further
                // clicks while it shrinks away.
                useProp(propType, group);
            }
        });
    }
    public void layoutHud() {
        // The panel goes top-left and the pause button top-right, both 15 below the top. The star
        // group's position here replaces the one initStars gave it.
        resultPanel.setPosition(10, this.gameLayer.getHeight() - 15.0f, Align.topLeft);
        pauseButton.setPosition(gameLayer.getWidth() - 30.0f, gameLayer.getHeight() - 15.0f, Align.topRight);
        this.starGroup.setPosition(gameLayer.getWidth() - 20.0f, 20.0f, Align.bottomRight);
        if (dragHint != null) {
            dragHint.setPosition(30.0f, 30.0f);
        }
    }

    public void layout() {
        layoutHud();
    }
    public void showScoreText(final float x, final float y, int score1) {
        // The label is sized to its preferred size so it renders at full width inside the group.
        final OutlineLabel text = LabelFactory.createLabel(score1);
        text.setFontScale(1.0f);
        text.setSize(text.getPrefWidth(), text.getPrefHeight());
        final Group group = new Group();
        UiUtils.addChild(group, text);
        group.setTouchable(Touchable.disabled);
        this.addToLayer(group, true);
        group.setPosition(x, y, Align.center);
        // score is truncated before comparing. The milestones are rechecked on every score
        // popup, so once star 3's threshold is passed, all three fire on each call.
        int score = (int) model.state.score;
        if (score >= model.lowCount) {
            onScoreMilestone(1, x, y);
        }
        if (score >= model.midCount) {
            onScoreMilestone(2, x, y);
        }
        if (score >= model.highCount) {
            onScoreMilestone(3, x, y);
        }
        // The popup grows from 0 with a bounce while rising 50, then rises 50 more while shrinking
        // to 0.4 and fading out, and is removed after 0.9s in all.
        group.setScale(0.0f);
        group.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounceOut),
                        Actions.moveBy(0.0f, 50.0f, 0.4f)
                ),
                Actions.parallel(
                        Actions.moveBy(0.0f, 50.0f, 0.5f, Interpolation.linear),
                        Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.linear),
                        Actions.alpha(0.0f, 0.5f, Interpolation.linear)
                ),
                Actions.removeActor()
        ));
    }

    public void showWinCrown(LevelController level) {
        // Setting selected before anything else makes any later call return here, so only one
        // crown is shown.
        if (resultPanel.isSelected() || level == null) {
            return;
        }
        resultPanel.setSelected(true);
        Image crown = AssetManager.createSprite("images/ui/game/winlose/win-huangguan.png");
        // The level's start point comes as screen coordinates in the first two entries and is
        // converted to stage coordinates.
        Array<Float> point = level.getStartPoint();
        Vector2 pos = game.screenToStage(point.get(0), point.get(1));
        addToLayer(crown, true);
        crown.setPosition(pos.x, pos.y, Align.center);
        // After it is placed on the layer, the crown is handed to the panel.
        resultPanel.onBallAttached(crown);
    }
    public void setAutoLabel(boolean show) {
        if (autoLabel == null) {
            this.addToLayer(this.autoLabel = FontRegistry.createOutlineLabelAligned("AUTO", Color.WHITE), false);
            // The three mode labels are right-aligned 20 from the edge and stacked 30 apart: AUTO
            // at height-100, 2X at height-130, 5X at height-160.
            autoLabel.setPosition(getStageWidth() - 20, getStageHeight() - 100, Align.topRight);
        }
        autoLabel.setVisible(show);
    }
    public void setSpeed2xLabel(boolean show) {
        if (speedLabel2x == null) {
            this.addToLayer(this.speedLabel2x = FontRegistry.createOutlineLabelAligned("SPEED 2X", Color.WHITE), false);
            speedLabel2x.setPosition(getStageWidth() - 20.0f, getStageHeight() - 130f, Align.topRight);
        }
        speedLabel2x.setVisible(show);
    }
    public void applyPushEffect(final PushMode pushMode) {
        // PushMode values other than these three have no case and play nothing.
        switch (pushMode) {
            case StopPush:
                this.applyPauseBuff();
                break;
            case BackPush:
                this.playBackBuff();
                break;
            case SlowPush:
                this.applySlowBuff();
                break;
        }
    }
    public void setSpeed5xLabel(boolean show) {
        if (speedLabel5x == null) {
            this.addToLayer(this.speedLabel5x = FontRegistry.createOutlineLabelAligned("SPEED 5X", Color.WHITE), false);
            speedLabel5x.setPosition(getStageWidth() - 20.0f, getStageHeight() - 160.0f, Align.topRight);
        }
        speedLabel5x.setVisible(show);
    }
    public void showLoseDialog() {
        // Lose dialogs read the level from model, while showWinDialog asks GameSession for the
        // current level.
        if (this.model.level.isHardChallenge()) {
            new app.challenge.LoseDialog().showOn();
        } else {
            new LoseDialog().showOn();
        }

    }
    public void showWinDialog(final WinResult result) {
        if (GameSession.getCurrentLevel().isHardChallenge()) {
            new app.challenge.WinDialog(result).showOn();
        } else {
            new WinDialog(result).showOn();
        }
    }
    /**
     * Returns the dialog so the caller can keep a handle on it.
     */
    public BaseDialog showStartDialog() {
        final StartDialog startDialog = new StartDialog();
        startDialog.showOn();
        return startDialog;
    }
    public void showCaution() {
        final Actor sprite = AssetManager.createSprite("images/ui/game/gk-kunnantishi.png");
        sprite.setPosition(this.getStageWidth() / 2.0f, this.getStageHeight() / 2.0f, Align.center);
        this.addToLayer(sprite, true);
        // The sprite starts at double size and fully transparent. In 0.3s it swings to normal size
        // while fading in, holds for 1s, then fades and shrinks to half size in 0.3s before
        // removal, 1.9s in all.
        sprite.setScale(2.0f);
        sprite.getColor().a = 0.0f;
        sprite.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingOut),
                        Actions.fadeIn(0.3f)
                ),
                Actions.delay(1.0f),
                Actions.parallel(
                        Actions.fadeOut(0.3f),
                        Actions.scaleTo(0.5f, 0.5f, 0.3f)
                ),
                Actions.removeActor()
        ));
    }
    public void showPauseDialog() {
        exitAction.showOn();
    }
    public void showReviveDialog(int count) {
        new ReviveDialog(count).showOn();
    }
    public void moveDragHint(float x, float y) {
        if (dragHint != null) {
            // x and y are screen coordinates; nothing happens before addDragHint has created the
            // hint.
            Vector2 pos = game.screenToStage(x, y);
            dragHint.playEnergyBurst(pos.x, pos.y);
        }
    }
    public void clearSkillIcon() {
        if (skillIcon != null) {
            // Clearing the actions first stops any pending pulse-and-remove sequence from
            // applySlowBuff; the null reference makes the next slow buff build a new sprite.
            skillIcon.clearActions();
            skillIcon.remove();
            skillIcon = null;
        }
    }

    public void setPlaying(boolean showing) {
        // Touch is switched on both the game layer and the pause button together.
        if (showing) {
            ActorLayout.enableTouch(gameLayer);
            ActorLayout.enableTouch(this.pauseButton);
            return;
        }
        ActorLayout.disableTouch(gameLayer);
        ActorLayout.disableTouch(this.pauseButton);
    }

    public void useProp(final PropType prop, final Group group) {
        ActorLayout.disableTouch(group);
        group.setTouchable(Touchable.disabled);
        // The badge shrinks to nothing in 0.2s and is removed, whatever the prop type.
        group.addAction(Actions.sequence(
                Actions.scaleTo(0.0f, 0.0f, 0.2f),
                Actions.removeActor()
        ));
        switch (prop) {
            case GP1_Thunder:
                BattleControls.useThunder();
                break;
            case GP2_Bomb:
                BattleControls.useBomb(group);
                break;
            case GP3_Meteorolite:
                BattleControls.useMeteorolite();
                break;
            default:
                // Prop types other than the three GP props return here, before any item is
                // consumed or tracked.
                return;
        }
        final int code = prop.getCode();

        final Level battleLevel = this.model.level;
        // One unit of the prop's code is consumed, and the same code is sent to Analytics with the
        // level's key, extra and move count.
        this.model.tracker.consumeItem(code, 1);
        Analytics.trackUseItem(code, battleLevel.getLevelKey(), battleLevel.getExtra(), battleLevel.getMoveCount(), true);
        GameConfig.sdk.useItem(prop.getName(), 1, 0.0);
        // The event name is "usetools" followed by the prop name.
        GameConfig.sdk.onEvent("usetools" + prop.getName());
    }
    public void playPropSequence(final Array<PropType> next) {
        final Actor actor = LabelFactory.createBlank();
        // The blank actor acts as the sequence's timer. It fades in to 0.8 in 0.2s, holds 3s and
        // fades out in 0.2s, so useStartProps gets the list about 3.4s after this call.
        actor.getColor().a = 0.0f;
        actor.addAction(Actions.sequence(
                Actions.alpha(0.8f, 0.2f),
                Actions.delay(3.0f),
                Actions.fadeOut(0.2f),
                new TimedAction() {
                    @Override
                    public void run() {
                        IngameStage.this.game.getGameLayer().useStartProps(next);
                    }
                },
                Actions.removeActor()
        ));
        this.addToLayer(actor, false);
        final Actor[] array = new Actor[next.size];
        for (int i = 0; i < next.size; ++i) {
            // Each actor is told the total number of props, and createPropActor uses that count to
            // set spine animation speed.
            final Actor actorObject = this.createPropActor(next.get(i), next.size);
            this.addToLayer(actorObject, true);
            array[i] = actorObject;
        }
        // The prop actors are laid out around the stage centre.
        LayoutUtil.place(700.0f, getStageWidth() / 2.0f, getStageHeight() / 2.0f, array);
    }
    public void applyPauseBuff() {
        SoundEffects.playStoneClose();
        final SpineActor spineActor = AssetManager.loadSpine("images/game/ingame/ballbuff/buff-paused-donghua.json");
        ActorLayout.disableTouch(spineActor);
        // The spine is added before centerOn so it is centred within gameLayer, its new parent; it
        // removes itself after one play of track 0.
        gameLayer.addActor(spineActor);
        spineActor.setAnimation(0, false);
        spineActor.addAction(Actions.delay(spineActor.getAnimationDuration(0), Actions.removeActor()));
        ActorLayout.centerOn(spineActor, gameLayer);
    }
    public final void playBackBuff() {
        SoundEffects.playBack();
        final SpineActor spineActor = AssetManager.loadSpine("images/game/ingame/ballbuff/buff-back-donghua.json");
        ActorLayout.disableTouch(spineActor);
        // Same steps as applyPauseBuff, with the back-push sound and animation.
        this.gameLayer.addActor(spineActor);
        spineActor.setAnimation(0, false);
        spineActor.addAction(Actions.delay(spineActor.getAnimationDuration(0), Actions.removeActor()));
        ActorLayout.centerOn(spineActor, gameLayer);
    }
    public void applySlowBuff() {
        SoundEffects.playSlow();
        if (this.skillIcon == null) {
            (this.skillIcon = AssetManager.createSprite("images/game/ingame/ballbuff/buff-jiansu.png")).setSize(this.gameLayer.getWidth(), this.gameLayer.getHeight());
        }
        ActorLayout.disableTouch(this.skillIcon);
        // addActor also brings an existing sprite back to the top of the layer.
        this.gameLayer.addActor(this.skillIcon);
        this.skillIcon.getColor().a = 0.2f;
        // Each pulse from 0.2 to 0.7 alpha and back takes 1s, so the count is SlowPush.duration
        // truncated to whole seconds. Example: a duration of 5.5 gives 5 pulses, and the tint is
        // removed after 5s.
        final int n = (int) (PushMode.SlowPush.duration / 1.0f);
        this.skillIcon.addAction(Actions.sequence(
                Actions.repeat(n, Actions.sequence(
                        Actions.alpha(0.7f, 0.5f),
                        Actions.alpha(0.2f, 0.5f)
                )),
                Actions.removeActor()
        ));
    }
}
