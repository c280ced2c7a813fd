/*
 * Modal dialog base that sits in a BaseLayer: a full-screen Mask lies under a panel group, and
 * show() and hide() move state from Hided through Showing and Showed to Hiding and back. Each
 * transition attaches a touch blocker that swallows hits until the scale and fade animation ends,
 * when showListener or hideListener calls showComplete() or hideComplete(). On show the dialog is
 * pushed onto its layer's open stack, and when hiding completes it is removed from that stack.
 * Queued Trigger objects fire at the ShowCalled, ShowDone, HideCalled and HideDone phases. The
 * layer must be set before show() is called.
 */
package app.ui;

import action.TimedAction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.SnapshotArray;

import event.DialogState;
import event.StageEvent;
import event.Trigger;

import scene.SceneManager;

import util.ActorLayout;
import com.badlogic.gdx.utils.Align;

public abstract class BaseDialog extends Group implements Disposable {
	public Actor touchBlocker;
	public Mask mask;
	public Group panel;
	public BaseLayer layer;
	/**
	 * 是否是独立窗口
	 */
	public boolean standalone = true;
	/**
	 * 筑成对话框, 禁用点击关闭
	 */
	public boolean locked = false;
	/**
	 * 隐藏后是否从父节点移除
	 */
	public boolean backable = false;
	/**
	 * 暂存的事件
	 */
	public SnapshotArray<Trigger> pendingActions = new SnapshotArray<Trigger>(Trigger.class);

	/**
	 * Both show() and hide() return early while state reports transitioning, so a call made during
	 * an animation is ignored.
	 */
	public DialogState state = DialogState.Hided;
	/**
	 * Holds 0 until the first show, which captures the mask's current alpha (0.75 from the Mask
	 * constructor); later shows and hides fade to and from this value.
	 */
	public float savedMaskAlpha;
	public boolean clickable = true;
	/**
	 * Wall-clock milliseconds of the last show(), used to ignore panel clicks for the first 500
	 * ms.
	 */
	public long showTime;

	public BaseDialog() {
		setTransform(false);
		setVisible(false);
		// The mask is added before the panel, so the panel draws above it and is hit-tested first.
		initMask();
		initPanel();
	}

	public final void initMask() {
		mask = new Mask();
		addActor(mask);
	}

	public final void initPanel() {
		panel = ActorLayout.newGroup();
		// Reads the stage size through the overridden getters, so GameApp.instance must exist
		// before any dialog is constructed.
		panel.setSize(getWidth(), getHeight());
		addActor(panel);
		panel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!clickable) return;
				// Example: shown at 1000 ms, a click at 1400 ms gives 400 < 500 and is dropped,
				// while a click at 1600 ms goes on to close the dialog.
				if (System.currentTimeMillis() - showTime < 500) return;
				Actor target = event.getTarget();
				// Only a click on the panel's own area closes the dialog; clicks whose target is a
				// child actor inside it are left alone.
				if (target == panel) {
					tryHide(false);
				}
			}
		});
	}

	@Override
	public void setParent(Group parent) {
		// A null parent passes the check, so remove() can still detach the dialog.
		if (parent != null && !(parent instanceof BaseLayer)) {
			throw new RuntimeException("BaseDialog 只能被添加到 BaseLayer 内! 试图添加["
				+ this.getClass() + "]到["
				+ parent.getClass() + "]中");
		}
		super.setParent(parent);
	}

	public abstract void onShowStart();

	public void onStateChange(StageEvent state) {
	}

	@Override
	public float getWidth() {
		// Width and height always follow the stage, so the mask, panel and blocker cover the whole
		// screen whatever setSize was given.
		return GameApp.getStage().getWidth();
	}

	@Override
	public float getHeight() {
		return GameApp.getStage().getHeight();
	}

	public boolean isAttached() {
		return isVisible() && getLayer() != null;
	}

	public void playHideAnim() {
		// Enabling transform lets the panel scale about its centre. Timing: the mask waits 0.1 s
		// and then fades to 0 over 0.2 s. The panel grows to 1.02 in 0.1 s, holds for 0.1 s, then
		// shrinks to 0.6 over 0.2 s while fading over 0.15 s. hideListener runs after about 0.4 s.
		panel.setOrigin(Align.center);
		panel.setTransform(true);
		panel.getColor().a = 1;
		mask.getColor().a = savedMaskAlpha;
		mask.addAction(Actions.delay(0.1f, Actions.alpha(0, 0.2f)));
		panel.addAction(Actions.sequence(
			Actions.scaleTo(1.02f, 1.02f, 0.1f),
			Actions.delay(0.1f),
			Actions.parallel(
				Actions.scaleTo(0.6f, 0.6f, 0.2f),
				Actions.fadeOut(0.15f)
			),
			hideListener
		));
	}

	public boolean tryHide(boolean force) {
		// Refuses while the touch blocker is attached, which is during a show or hide animation,
		// and refuses a locked dialog unless force is true.
		if (isTopDialog()) return false;
		if (!force && locked) return false;
		hide();
		return false;
	}

	public void finishHide() {
		removeBlocker();
		// remove() on a BaseLayer parent goes through removeActor and popDialog, which clears the
		// layer. That is why hideComplete checks getLayer() for null afterwards.
		if (backable)
			remove();
		else
			setVisible(false);
		onHide();
	}

	public void onHide() {

	}

	/**
	 * Runs as the last step of the show sequence and turns panel transform back off once scaling
	 * has finished.
	 */
	public TimedAction showListener = new TimedAction() {
		@Override
		public void run() {
			panel.setTransform(false);
			showComplete();
		}
	};

	public TimedAction hideListener = new TimedAction() {
		@Override
		public void run() {
			panel.setTransform(false);
			hideComplete();
		}
	};

	public void playShowAnim() {
		panel.setOrigin(Align.center);
		panel.setTransform(true);
		// The panel starts invisible at 0.7 scale. It reaches 1.02 in 0.1 s, holds for 0.1 s,
		// drops to 0.98, then settles at 1.0, about 0.4 s in all, while fading in over the first
		// 0.1 s.
		panel.getColor().a = 0;
		panel.setScale(0.7f);
		if (savedMaskAlpha == 0) {
			savedMaskAlpha = mask.getColor().a;
		}
		mask.getColor().a = 0;
		mask.addAction(Actions.alpha(savedMaskAlpha, 0.2f));

		panel.addAction(Actions.sequence(
			Actions.parallel(
				Actions.sequence(
					Actions.scaleTo(1.02f, 1.02f, 0.1f),
					Actions.delay(0.1f),
					Actions.scaleTo(0.98f, 0.98f, 0.1f),
					Actions.scaleTo(1.0f, 1.0f, 0.1f)),
				Actions.fadeIn(0.1f)),
			showListener
		));
	}

	public void onShown() {
	}

	/**
	 * A single blocker actor is reused and resized to the stage each time. Re-adding it moves it
	 * to the end of the children, above the mask and panel.
	 */
	public Actor ensureBlocker() {
		if (touchBlocker == null) {
			touchBlocker = new Actor();
		}
		touchBlocker.setSize(getWidth(), getHeight());
		addActor(touchBlocker);
		return touchBlocker;
	}

	public boolean isTopDialog() {
		// True exactly while the blocker is a child: from show() to showComplete(), and from
		// hide() to finishHide().
		return touchBlocker != null && touchBlocker.getParent() == this;
	}

	/**
	 * Overloads Actor.addAction by parameter type, so it queues a Trigger rather than running a
	 * scene2d Action.
	 */
	public void addAction(Trigger action) {
		pendingActions.add(action);
	}

	public void addTrigger(Trigger action) {
		addAction(action);
	}

	public void dispatchEvent(Trigger.TriggerType type) {
		if (pendingActions.isEmpty()) return;
		// begin() hands out a snapshot and n is fixed up front, so removeValue on a once-only
		// trigger inside the loop does not shift the entries being iterated.
		Trigger[] actions = pendingActions.begin();
		for (int i = 0, n = pendingActions.size; i < n; i++) {
			Trigger action = actions[i];
			if (action.getType().getCode() == type.getCode()) {
				action.fire(this);
				if (action.getType().isOnce()) {
					pendingActions.removeValue(action, true);
				}
			}
		}
		pendingActions.end();
	}

	public BaseDialog showOn() {
		// The current scene must be a BaseLayer (setParent enforces this). Its addActor registers
		// the dialog and sets layer before show() runs.
		SceneManager.getCurrentScene().addActor(this);
		this.show();
		return this;
	}

	public void show() {
		if (isVisible() || state.isTransitioning()) return;
		// A standalone dialog is always brought to the front and pushed; any other dialog is
		// pushed only if canShow agrees. In both cases state becomes Showing.
		if (standalone) {
			this.toFront();
			layer.pushDialog(this);
		} else {
			if (getLayer().canShow(this)) {
				layer.pushDialog(this);
			}
		}
		state = DialogState.Showing;
		ensureBlocker();
		setVisible(true);
		onShowStart();
		dispatchEvent(Trigger.TriggerType.ShowCalled);
		playShowAnim();
		showTime = System.currentTimeMillis();
	}

	public void showComplete() {
		removeBlocker();
		this.state = DialogState.Showed;
		onShown();
		dispatchEvent(Trigger.TriggerType.ShowDone);
	}

	public void hideComplete() {
		// Order: mark Hided, detach or hide and call onHide, take the dialog off the open stack
		// (which reactivates the next mask), then fire HideDone.
		this.state = DialogState.Hided;
		finishHide();
		if (getLayer() != null) {
			getLayer().removeDialog(this);
		}
		dispatchEvent(Trigger.TriggerType.HideDone);
	}

	public void removeBlocker() {
		if (touchBlocker != null) {
			touchBlocker.remove();
		}
	}

	public void hide() {
		if (!isVisible() || state.isTransitioning()) return;
		state = DialogState.Hiding;
		dispatchEvent(Trigger.TriggerType.HideCalled);
		ensureBlocker();
		playHideAnim();
	}

	public BaseLayer getLayer() {
		return layer;
	}

	public void setLayer(BaseLayer layer) {
		this.layer = layer;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// While the blocker is attached, every hit on this dialog returns the blocker, even
		// outside its bounds, so neither panel nor mask listeners receive the touch.
		if (isTopDialog()) {
			return touchBlocker;
		}
		return super.hit(x, y, touchable);
	}

	@Override
	public void dispose() {
	}

	public Mask getMask() {
		return mask;
	}
}
