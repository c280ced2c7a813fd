/*
 * Scene layer that hosts dialogs. dialogs lists every BaseDialog child, and openDialogs is a stack
 * of shown ones in which pushDialog gives only the top an active mask. addActor and removeActor
 * keep dialogs and each dialog's layer reference in step. pushDialog and removeDialog maintain the
 * stack as dialogs show and finish hiding. changeState relays stage events to subclass hooks and
 * to dialogs, and open() runs onCreate then onResize once.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import event.StageEvent;

import scene.SceneManager;

public abstract class BaseLayer extends Group implements Disposable {
	public Array<BaseDialog> dialogs = new Array<BaseDialog>();
	/**
	 * Last element is the top dialog; pushDialog keeps each dialog in it at most once.
	 */
	public Array<BaseDialog> openDialogs = new Array<BaseDialog>();
	public boolean started = false;
	public boolean active = true;
	public boolean paused = false;

	public BaseLayer() {
		setTransform(false);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// A paused layer reports no hit, so none of its descendants receives touches.
		if (isPaused()) return null;
		return super.hit(x, y, touchable);
	}

	@Override
	public boolean removeActor(Actor actor, boolean unfocus) {
		boolean removed = super.removeActor(actor, unfocus);
		// popDialog runs whether or not super found the actor, so both lists and the dialog's
		// layer are cleared.
		if (actor instanceof BaseDialog) {
			popDialog((BaseDialog) actor);
		}
		return removed;
	}

	public void onDispose() {
	}

	public boolean canHideAll() {
		if (isPaused()) return false;
		if (dialogs.size > 0) {
			// Walks from the most recently added dialog back to the first. The first attached
			// dialog whose tryHide returns false ends the walk with false; onBackPressed is
			// reached only when no dialog is attached.
			for (int i = dialogs.size - 1; i >= 0; i--) {
				BaseDialog dialog = dialogs.get(i);
				if (dialog.isAttached()) {
					if (!dialog.tryHide(false)) return false;
				}
			}
		}
		return onBackPressed();
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onStateHook(StageEvent state) {
	}

	public void onEnter() {
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		if (actor instanceof BaseDialog) {
			addDialog((BaseDialog) actor);
		}
	}

	@Override
	public float getWidth() {
		return GameApp.getStage().getWidth();
	}

	@Override
	public float getHeight() {
		return GameApp.getStage().getHeight();
	}

	public abstract void onCreate();

	public abstract void onResize();

	@Override
	public boolean remove() {
		// Detaching is delegated to SceneManager.popScene, and true is returned unconditionally.
		SceneManager.popScene(this);
		return true;
	}

	public void changeState(StageEvent state) {
		if (state == StageEvent.RESTORE) {
			// RESTORE calls onShowStart() only on open dialogs, top-most first, then calls
			// onResize() and onEnter(). RESIZE calls onResize() first and then onShowStart() on
			// every dialog.
			Array<BaseDialog> dialogs = getOpenDialogs();
			for (int i = 0; i < dialogs.size; i++) {
				dialogs.get(i).onShowStart();
			}
			onResize();
			onEnter();
		} else if (state == StageEvent.RESIZE) {
			onResize();
			for (int i = 0; i < dialogs.size; i++) {
				dialogs.get(i).onShowStart();
			}
		}
		onStateHook(state);
		// Every registered dialog gets onStateChange, open or not, after the event-specific
		// handling.
		for (BaseDialog dialog : dialogs) {
			dialog.onStateChange(state);
		}
	}

	public void addDialog(BaseDialog dialog) {
		// A dialog held by another layer is popped from it first, so each dialog sits in at most
		// one layer's lists.
		if (dialog.getLayer() != null) {
			dialog.getLayer().popDialog(dialog);
		}
		dialog.setLayer(this);
		dialogs.add(dialog);
	}

	public Array<BaseDialog> getOpenDialogs() {
		// Returns a new array with the top dialog first: stack [A, B, C] gives [C, B, A].
		Array<BaseDialog> temp = new Array<BaseDialog>();
		for (int i = openDialogs.size - 1; i >= 0; i--) {
			temp.add(openDialogs.get(i));
		}
		return temp;
	}

	/**
	 * 正常调用:
	 * 1. show dialog, 此时应该调用 canShow, 只有大于 canShow -> push
	 * 2. hide dialog(complete), 此时应该调用 pop, 等效于 pop+bringTopToFront
	 * <p>
	 * 原则:
	 * 1. pop strong
	 * 2. push weak
	 */
	public void removeDialog(BaseDialog dialog) {
		if (dialog.getLayer() != this) return;
		if (openDialogs.size < 1) return; // no dialogs
		// 如果弹出的是顶端
		if (openDialogs.peek() == dialog) {
			// When the top dialog leaves, the new top gets onShowStart and its mask back. If the
			// stack is now empty, the layer itself re-lays out through onResize.
			openDialogs.removeIndex(openDialogs.size - 1);
			if (openDialogs.size > 0) {
				BaseDialog frontDialog = openDialogs.peek();
				frontDialog.onShowStart();
				frontDialog.getMask().setActive(true);
			} else {
				onResize();
			}
		} else {
			// Removing a dialog below the top leaves all masks unchanged.
			openDialogs.removeValue(dialog, true);
		}
	}

	public void pushDialog(BaseDialog dialog) {
		if (dialog.getLayer() != this) return;
		// If the dialog is already on top, only its mask is restored.
		if (openDialogs.size > 0 && openDialogs.peek() == dialog) {
			if (!dialog.getMask().isDrawable()) {
				dialog.getMask().setActive(true);
			}
			return;
		}
		// Re-pushing moves a dialog to the top instead of duplicating it. Example: with [A, B],
		// pushing A gives [B, A], turns B's mask off and A's on.
		if (openDialogs.contains(dialog, true)) {
			openDialogs.removeValue(dialog, true);
		}
		if (openDialogs.size > 0) {
			openDialogs.peek().getMask().setActive(false);
		}
		openDialogs.add(dialog);
		dialog.getMask().setActive(true);
	}

	/**
	 * 判断对话框能否置于最前
	 */
	public boolean canShow(BaseDialog dialog) {
		if (!dialog.isAttached()) return false;
		if (openDialogs.size < 1) return true;
		// getZIndex() is the position among the parent's children. Example: front at index 3 and
		// dialog at 5 gives true.
		BaseDialog frontDialog = openDialogs.peek();
		if (frontDialog == dialog) return true;
		// Strictly greater getZIndex() wins; an equal value refuses.
		return frontDialog.getZIndex() < dialog.getZIndex();
	}

	/**
	 * 释放所有窗口
	 */
	@Override
	public void dispose() {
		for (BaseDialog dialog : dialogs) {
			dialog.dispose();
		}
		onDispose();
	}

	/**
	 * 移除指定对话框
	 */
	public void popDialog(BaseDialog dialog) {
		// Runs while the dialog's layer is still this, because removeDialog ignores dialogs from
		// other layers; the layer is cleared last.
		removeDialog(dialog);
		dialogs.removeValue(dialog, true);
		dialog.setLayer(null);
	}

	public void open() {
		// Idempotent: later calls return at once, so onCreate runs only once.
		if (started) return;
		started = true;
		onCreate();
		onResize();
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isOpen() {
		return started;
	}

	public boolean isActive() {
		return active;
	}

}
