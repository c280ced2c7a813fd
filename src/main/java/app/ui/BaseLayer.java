package app.ui;

import e3.k_2;

import event.StageEvent;

import g2.b_2;
import g2.e_2;

import scene.SceneManager;

public abstract class BaseLayer extends e_2 implements k_2 {
	public e3.c_2<BaseDialog> dialogs = new e3.c_2<BaseDialog>();
	public e3.c_2<BaseDialog> openDialogs = new e3.c_2<BaseDialog>();
	public boolean started = false;
	public boolean active = true;
	public boolean paused = false;

	public BaseLayer() {
		P1(false);
	}

	@Override
	public b_2 F0(float x, float y, boolean touchable) {
		// A paused layer returns null for every hit test.
		if (isPaused()) return null;
		return super.F0(x, y, touchable);
	}

	@Override
	public boolean L1(b_2 actor, boolean flag) {
		boolean removed = super.L1(actor, flag);
		// A BaseDialog is unregistered whether or not the superclass reported a removal.
		if (actor instanceof BaseDialog) {
			popDialog((BaseDialog) actor);
		}
		return removed;
	}

	public void onDisposeHook() {
	}

	public boolean canHideAll() {
		if (isPaused()) return false;
		// Walks from the highest index down and stops at the first attached dialog that refuses to
		// hide.
		if (dialogs.b > 0) {
			for (int i = dialogs.b - 1; i >= 0; i--) {
				BaseDialog dialog = dialogs.get(i);
				if (dialog.isAttached()) {
					if (!dialog.tryHide(false)) return false;
				}
			}
		}
		return allowHide();
	}

	public boolean allowHide() {
		return false;
	}

	public void onStateHook(StageEvent state) {
	}

	public void onResume() {
	}

	@Override
	public void w1(b_2 actor) {
		super.w1(actor);
		if (actor instanceof BaseDialog) {
			addDialog((BaseDialog) actor);
		}
	}

	@Override
	public float y0() {
		return GameApp.getStage().q0();
	}

	@Override
	public float l0() {
		return GameApp.getStage().n0();
	}

	public abstract void onOpen();

	public abstract void onClose();

	@Override
	public boolean Q0() {
		SceneManager.popScene(this);
		return true;
	}

	public void changeState(StageEvent state) {
		if (state == StageEvent.RESTORE) {
			// RESTORE calls onShowStart() only on open dialogs, top-most first, then calls
			// onClose() and onResume(). RESIZE calls onClose() first and then onShowStart() on
			// every dialog.
			e3.c_2<BaseDialog> dialogs = getOpenDialogs();
			for (int i = 0; i < dialogs.b; i++) {
				dialogs.get(i).onShowStart();
			}
			onClose();
			onResume();
		} else if (state == StageEvent.RESIZE) {
			onClose();
			for (int i = 0; i < dialogs.b; i++) {
				dialogs.get(i).onShowStart();
			}
		}
		onStateHook(state);
		for (BaseDialog dialog : dialogs) {
			dialog.onStateChange(state);
		}
	}

	public void addDialog(BaseDialog dialog) {
		// A dialog belongs to one layer at a time. It is taken off its previous layer first.
		if (dialog.getLayer() != null) {
			dialog.getLayer().popDialog(dialog);
		}
		dialog.setLayer(this);
		dialogs.a(dialog);
	}

	public e3.c_2<BaseDialog> getOpenDialogs() {
		e3.c_2<BaseDialog> temp = new e3.c_2<BaseDialog>();
		// Returns a fresh list in reverse index order, so the last pushed dialog comes first.
		for (int i = openDialogs.b - 1; i >= 0; i--) {
			temp.a(openDialogs.get(i));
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
		if (openDialogs.b < 1) return; // no dialogs
		// 如果弹出的是顶端
		if (openDialogs.peek() == dialog) {
			openDialogs.j(openDialogs.b - 1);
			if (openDialogs.b > 0) {
				BaseDialog frontDialog = openDialogs.peek();
				frontDialog.onShowStart();
				frontDialog.getMask().setActive(true);
			} else {
				onClose();
			}
		} else {
			openDialogs.l(dialog, true);
		}
	}

	public void pushDialog(BaseDialog dialog) {
		if (dialog.getLayer() != this) return;
		// Pushing the current top again only reactivates its mask.
		if (openDialogs.b > 0 && openDialogs.peek() == dialog) {
			if (!dialog.getMask().isDrawable()) {
				dialog.getMask().setActive(true);
			}
			return;
		}
		if (openDialogs.e(dialog, true)) {
			openDialogs.l(dialog, true);
		}
		if (openDialogs.b > 0) {
			openDialogs.peek().getMask().setActive(false);
		}
		openDialogs.a(dialog);
		dialog.getMask().setActive(true);
	}

	/**
	 * 判断对话框能否置于最前
	 */
	public boolean canShow(BaseDialog dialog) {
		if (!dialog.isAttached()) return false;
		if (openDialogs.b < 1) return true;
		BaseDialog frontDialog = openDialogs.peek();
		if (frontDialog == dialog) return true;
		// Strictly greater D0() wins; an equal value refuses.
		return frontDialog.D0() < dialog.D0();
	}

	/**
	 * 释放所有窗口
	 */
	@Override
	public void dispose() {
		for (BaseDialog dialog : dialogs) {
			dialog.dispose();
		}
		onDisposeHook();
	}

	/**
	 * 移除指定对话框
	 */
	public void popDialog(BaseDialog dialog) {
		// Must run before setLayer(null), because removeDialog() ignores dialogs whose layer is
		// not this.
		removeDialog(dialog);
		dialogs.l(dialog, true);
		dialog.setLayer(null);
	}

	public void open() {
		// Runs once; later calls return immediately.
		if (started) return;
		started = true;
		onOpen();
		onClose();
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
