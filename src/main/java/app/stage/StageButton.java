package app.stage;

import util.ActorLayout;

import util.UiUtils;
import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screen2.MainMenuScene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import game.core2.AssetManager;
import game.core2.LevelCatalog;
import game.core2.Tracker;

import geometry.polygon.SpineActor;

import ui.EffectActor;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ui.BaseLayer;
import app.ui.popup.LabeledButton;
import app.audio.SoundEffects;
import cyritec.CyriTecManager;
import com.badlogic.gdx.utils.Align;

public class StageButton extends LabeledButton {
	public Image crownImage;
	public Image lockImage;
	public Group container;
	public int stageIndex;
	public EffectActor tipEffect;
	public boolean open;
	public StageButton previousStage;
	/**
	 * Each image array is indexed by the id in updateState: 0 for a regular level, 1 when
	 * LevelCatalog.isHardLevel is true. Every button holds its own six Image instances.
	 */
	public Image[] passedImages = {
			AssetManager.createSprite("images/ui/main/gk-anniu2.png"),
			AssetManager.createSprite("images/ui/main/gk-kunnan2.png")
	};
	public Image[] currentImages = {
			AssetManager.createSprite("images/ui/main/gk-anniu1.png"),
			AssetManager.createSprite("images/ui/main/gk-kunnan1.png")
	};
	public Image[] lockedImages = {
			AssetManager.createSprite("images/ui/main/gk-anniu3.png"),
			AssetManager.createSprite("images/ui/main/gk-kunnan3.png")
	};

	public StageButton() {
		super(AssetManager.createSprite("images/ui/main/gk-anniu1.png"), LabelFactory.createLabel(9999));
		autoShader = false;
		addActor(container = ActorLayout.newGroup());
		background.setVisible(false);
		label.toFront();
		label.setSize(56f, 40f);
		label.setAutoFit(true);
		ActorLayout.centerInParent(label, this);
		label.moveBy(0f, 15f);

		crownImage = AssetManager.createSprite("images/ui/game/winlose/win-huangguan.png");
		UiUtils.fitSize(crownImage, 32);
		crownImage.setOrigin(Align.center);
		crownImage.setVisible(false);
		addActor(crownImage);
		crownImage.setPosition(getWidth()/2f, getHeight() + 2f, Align.bottom);

		addActor(lockImage = AssetManager.createSprite("images/ui/main/gk-lock-suo.png"));
		lockImage.setPosition(getWidth()/2f, 50f, Align.center);
		lockImage.setVisible(false);

		addActor(tipEffect = AssetManager.createParticleEmitter("images/ui/main/curr/gk-tishi-lizi"));
		ActorLayout.centerInParent(tipEffect, this);
		tipEffect.start();
		tipEffect.setVisible(false);
		UiUtils.addPressEffect(this);
	}

	public int getStageIndex() {
		return stageIndex;
	}

	/** Play the unlock animation, then refresh this stage and resume the menu. */
	public void playUnlockAnimation() {
		addAction(Actions.delay(0.4f, new TimedAction() {
			@Override
			public void run() {
				SoundEffects.playLevelUnlock();
			}
		}));
		SpineActor mayi = AssetManager.loadSpine("images/ui/main/unlock/mayi.json");
		addActor(mayi);
		mayi.setPosition(getWidth()/2f, getHeight()/2f + 40f, Align.right);
		mayi.setAnimation(0, false);

		addAction(Actions.delay(0.28f, new TimedAction() {
			@Override
			public void run() {
				Tracker.playSound("sound/se/mayikaigong.mp3");
			}
		}));
		EffectActor smoke = AssetManager.createParticleEmitter("images/ui/main/unlock/yanwu");
		addActor(smoke);
		ActorLayout.centerInParent(smoke, this);
		smoke.startOnce();
		// The menu is paused by enterStage. This callback at the end of mayi's first animation is
		// what unpauses it, re-reads this stage's best score and unlock state, and clears
		// CyriTecManager.debugMode.
		mayi.addAction(Actions.delay(mayi.getAnimationDuration(0), new TimedAction() {
			@Override
			public void run() {
				int bestStars = LevelCatalog.getBestStars(stageIndex);
				boolean unlocked = LevelCatalog.isLevelUnlocked(stageIndex);
				updateState(bestStars, unlocked);
				MainMenuScene.getInstance().setPaused(false);
				MainMenuScene.getInstance().refreshMenu();
				if(CyriTecManager.debugMode) CyriTecManager.debugMode = false;
				mayi.remove();
			}	
		}));
	}

	/** Assign the stage number and refresh this button's look. */
	public void setStage(int index, boolean enabled) {
		stageIndex = index;
		open = enabled;
		label.setNumber(index);
		int bestStars = LevelCatalog.getBestStars(index);
		boolean unlocked = LevelCatalog.isLevelUnlocked(index);
		updateState(bestStars, unlocked);
	}

	public final void addToContainer(Image image) {
		container.addActor(image);
		image.setPosition(getWidth() / 2f, 0f, Align.bottom);
	}

	/** Fly a crown onto this stage, then unlock the given stage. */
	public void connectFrom(StageButton previous) {
		previousStage = previous;
		// The incoming stage is drawn locked (unlocked false) until its own unlock animation,
		// reached through returnToPrevious, redraws it.
		if(previous != null) previous.updateState(0, false);
		MainMenuScene menu = MainMenuScene.getInstance();
		// The pause set here is passed on by returnToPrevious to previousStage.enterStage, or
		// released there when no previous stage was given.
		menu.setPaused(true);
		crownImage.setVisible(false);
		// This runs as one step of the flying crown's sequence, between Actions.delay(0.1f) and
		// Actions.scaleTo(0f, 0f, 0.1f). It shows this button's own crown and, 0.3f later,
		// continues the chain.
		TimedAction showOwnCrown = new TimedAction() {
			@Override
			public void run() {
				getCrownImage(StageButton.this).setVisible(true);
				SoundEffects.playGetCrown();
				StageButton.this.addAction(Actions.delay(0.3f, new TimedAction() {
					@Override
					public void run() {
						returnToPrevious();
					}
				}));
			}
		};
		addAction(Actions.delay(0.2f, new TimedAction() {
			@Override
            public void run() {
				Vector2 target = UiUtils.tmpPoint;
				target.set(getCrownImage(StageButton.this).getX(Align.center),
						getCrownImage(StageButton.this).getY(Align.center));
				StageButton.this.localToStageCoordinates(target);
				Actor crown = AssetManager.createSprite("images/ui/game/winlose/win-huangguan.png");
				menu.addActor(crown);
				crown.setPosition(menu.getWidth()/2f, -10f, Align.top);
				// The two vertical amounts add up to target.y - crown.getY(Align.center), because the extra 150
				// is added and then taken back. Their durations, 0.2 + 0.15, match the 0.35 of the
				// horizontal part run alongside.
				Action rise = Actions.sequence(
					Actions.moveBy(0f, target.y - crown.getY(Align.center) + 150f, 0.2f, Interpolation.sineOut),
					Actions.moveBy(0f, -150f, 0.15f, Interpolation.sineOut)
				);
				Action slide = Actions.moveBy(target.x - crown.getX(Align.center), 0f, 0.35f, Interpolation.sine);

				crown.addAction(Actions.sequence(new Action[] {
					Actions.parallel(rise, slide),
					Actions.scaleTo(1.3f, 1.3f, 0.15f),
					Actions.delay(0.1f),
					showOwnCrown,
					Actions.scaleTo(0f, 0f, 0.1f),
					Actions.removeActor()
				}));
			}
		}));
	}

	/** Pause the menu, bring this stage into focus and play its unlock animation. */
	public void enterStage() {
		MainMenuScene.getInstance().setPaused(true);
		MainMenuScene.getInstance().getLifeBar().focusOn(this, new TimedAction() {
			@Override
			public void run() {
				playUnlockAnimation();
			}
		});
	}

	/** Unlock the linked stage, or resume the menu if there is none. */
	public void returnToPrevious() {
		BaseLayer menu = MainMenuScene.getInstance();
		if(previousStage != null) previousStage.enterStage();
		else menu.setPaused(false);
	}

	/** Hide the tip effect. */
	public void hideTip() {
		tipEffect.setVisible(false);
	}

	/**
	 * Every part is switched off and touch is disabled first, so each branch only turns on its own
	 * parts. A stage index below 1 leaves the button blank and untouchable. unlocked false gives
	 * the locked image and lock icon. Otherwise a bestStars below 1 gives the current image
	 * with the tip effect, and 1 or more gives the passed image with the crown.
	 */
	public final void updateState(int bestStars, boolean unlocked) {
		container.clear();
		tipEffect.setVisible(false);
		label.setVisible(false);
		crownImage.setVisible(false);
		lockImage.setVisible(false);
		ActorLayout.disableTouch(this);
		if(stageIndex < 1) return;
		int id = LevelCatalog.isHardLevel(stageIndex) ? 1 : 0;
		if(!unlocked) {
			addToContainer(lockedImages[id]);
			lockImage.setVisible(true);
			return;
		} 
		label.setVisible(true);
		if(bestStars < 1) {
			addToContainer(currentImages[id]);
			tipEffect.setVisible(true);
			crownImage.setVisible(false);
		} else {
			addToContainer(passedImages[id]);
			crownImage.setVisible(true);
		}
		ActorLayout.enableTouch(this);
	}

	/** Reload this stage's crown and lock state. */
	public void refresh() {
		// This re-reads best score and unlock state from LevelCatalog. open is stored, but it is
		// not passed to updateState.
		setStage(stageIndex, this.open);
	}

	public static Image getCrownImage(StageButton button) {
		return button.crownImage;
	}

	public static int stageIndexOf(StageButton button) {
		return button.stageIndex;
	}

	public static void updateState(StageButton button, int bestStars,
			boolean unlocked) {
		button.updateState(bestStars, unlocked);
	}
}
