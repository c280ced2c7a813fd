package app.ui;

import action.TimedAction;

import e3.k_2;
import e3.s0_2;

import event.DialogState;
import event.StageEvent;
import event.Trigger;

import g2.b_2;
import g2.e_2;
import g2.f_2;

import scene.SceneManager;

import widget.Index;

public abstract class BaseDialog extends e_2 implements k_2 {
	public b_2 touchBlocker;
	public Mask mask;
	public e_2 panel;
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
	public s0_2<Trigger> pendingActions = new s0_2<Trigger>(Trigger.class);

	public DialogState state = DialogState.Hided;
	public float savedScale;
	public boolean clickable = true;
	public long showTime;

	public BaseDialog() {
		P1(false);
		n1(false);
		initMask();
		initPanel();
	}

	public final void initMask() {
		mask = new Mask();
		w1(mask);
	}

	public final void initPanel() {
		panel = Index.newGroup();
		panel.j1(y0(), l0());
		w1(panel);
		panel.Z(new j2.c_2() {
			@Override
			public void l(f_2 event, float x, float y) {
				if (!clickable) return;
				// Clicks less than 500 ms after show() stamped showTime are ignored. showTime is
				// set as the last step of show().
				if (System.currentTimeMillis() - showTime < 500) return;
				b_2 target = event.d();
				// Only a click whose target is the panel itself closes the dialog; clicks on its
				// children do not. It goes through tryHide(false), so a locked dialog stays open.
				if (target == panel) {
					tryHide(false);
				}
			}
		});
	}

	@Override
	public void b1(e_2 actor) {
		// A null argument passes through. Any other argument that is not a BaseLayer throws.
		if (actor != null && !(actor instanceof BaseLayer)) {
			throw new RuntimeException("BaseDialog 只能被添加到 BaseLayer 内! 试图添加["
				+ this.getClass() + "]到["
				+ actor.getClass() + "]中");
		}
		super.b1(actor);
	}

	public abstract void onShowStart();

	public void onStateChange(StageEvent state) {
	}

	@Override
	public float y0() {
		return GameApp.getStage().q0();
	}

	@Override
	public float l0() {
		return GameApp.getStage().n0();
	}

	public boolean isAttached() {
		return I0() && getLayer() != null;
	}

	public void playHideAnim() {
		panel.a1(1);
		panel.P1(true);
		panel.n().d = 1;
		mask.n().d = savedScale;
		mask.X(h2.a_2.h(0.1f, h2.a_2.c(0, 0.2f)));
		panel.X(h2.a_2.J(
			h2.a_2.E(1.02f, 1.02f, 0.1f),
			h2.a_2.g(0.1f),
			h2.a_2.t(
				h2.a_2.E(0.6f, 0.6f, 0.2f),
				h2.a_2.j(0.15f)
			),
			hideListener
		));
	}

	public boolean tryHide(boolean force) {
		// Refused while isTopDialog() holds. A locked dialog can only be hidden with force.
		if (isTopDialog()) return false;
		if (!force && locked) return false;
		hide();
		return false;
	}

	public void finishHide() {
		removeBlocker();
		if (backable)
			Q0();
		else
			n1(false);
		onHide();
	}

	public void onHide() {

	}

	public TimedAction showListener = new TimedAction() {
		@Override
		public void run() {
			panel.P1(false);
			showComplete();
		}
	};

	public TimedAction hideListener = new TimedAction() {
		@Override
		public void run() {
			panel.P1(false);
			hideComplete();
		}
	};

	public void playShowAnim() {
		panel.a1(1);
		panel.P1(true);
		panel.n().d = 0;
		panel.f1(0.7f);
		// The mask's first value is captured once and reused on every later show, because the next
		// line and playHideAnim() overwrite it. If that first value is 0, it is read again on each
		// show.
		if (savedScale == 0) {
			savedScale = mask.n().d;
		}
		mask.n().d = 0;
		mask.X(h2.a_2.c(savedScale, 0.2f));

		// showListener ends in showComplete(). Until then state stays Showing, so show() and
		// hide() return early.
		panel.X(h2.a_2.H(
			h2.a_2.t(
				h2.a_2.J(
					h2.a_2.E(1.02f, 1.02f, 0.1f),
					h2.a_2.g(0.1f),
					h2.a_2.E(0.98f, 0.98f, 0.1f),
					h2.a_2.E(1.0f, 1.0f, 0.1f)),
				h2.a_2.i(0.1f)),
			showListener
		));
	}

	public void onShown() {
	}

	/**
	 * The blocker is created once and reused. It is resized to the stage on every call.
	 */
	public b_2 ensureBlocker() {
		if (touchBlocker == null) {
			touchBlocker = new b_2();
		}
		touchBlocker.j1(y0(), l0());
		w1(touchBlocker);
		return touchBlocker;
	}

	public boolean isTopDialog() {
		return touchBlocker != null && touchBlocker.p0() == this;
	}

	public void addAction(Trigger action) {
		pendingActions.a(action);
	}

	/**
	 * Triggers whose options say isOnce() are dropped after they fire, so they fire at most once
	 * for their type.
	 */
	public void dispatchEvent(Trigger.TriggerType type) {
		if (pendingActions.isEmpty()) return;
		Trigger[] actions = pendingActions.t();
		for (int i = 0, n = pendingActions.b; i < n; i++) {
			Trigger action = actions[i];
			if (action.getOptions().getTypeCode() == type.getCode()) {
				action.fire(this);
				if (action.getOptions().isOnce()) {
					pendingActions.l(action, true);
				}
			}
		}
		pendingActions.u();
	}

	public BaseDialog showOn() {
		SceneManager.getCurrentScene().w1(this);
		this.show();
		return this;
	}

	public void show() {
		// Ignored while a show or hide transition is running.
		if (I0() || state.isTransitioning()) return;
		if (standalone) {
			this.v1();
			layer.pushDialog(this);
		} else {
			// A dialog that is not standalone is pushed only if canShow() agrees. That needs it
			// attached and above the current front dialog.
			if (getLayer().canShow(this)) {
				layer.pushDialog(this);
			}
		}
		// The state becomes Showing before the blocker and the animation start, so repeated calls
		// during the animation are ignored.
		state = DialogState.Showing;
		ensureBlocker();
		n1(true);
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
		// The state is Hided before onHide() runs. The layer's removeDialog() may then call
		// onShowStart() on the next front dialog, before HideDone fires.
		this.state = DialogState.Hided;
		finishHide();
		if (getLayer() != null) {
			getLayer().removeDialog(this);
		}
		dispatchEvent(Trigger.TriggerType.HideDone);
	}

	public void removeBlocker() {
		if (touchBlocker != null) {
			touchBlocker.Q0();
		}
	}

	public void hide() {
		if (!I0() || state.isTransitioning()) return;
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
	public b_2 F0(float x, float y, boolean touchable) {
		// While this is the top dialog, every hit test returns the blocker instead of the dialog's
		// children.
		if (isTopDialog()) {
			return touchBlocker;
		}
		return super.F0(x, y, touchable);
	}

	@Override
	public void dispose() {
	}

	public Mask getMask() {
		return mask;
	}
}
