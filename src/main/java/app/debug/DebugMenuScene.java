/*
 * Builds a full-screen debug menu whose buttons toggle three stored switches, open the log viewer,
 * and run every callback registered in DebugSettings.actions. Each toggle flips its setting
 * through DebugSettings or TesterMode, then rebuilds its own label from the matching build*Text
 * method so the text shows the new state. createButton both wires the click and adds the label to
 * root, so root must exist before any button is made. Rows are placed once by UiUtils.arrangeRow,
 * while root and the close button are repositioned each time the dialog starts to show.
 */
package app.debug;

import app.callback.Callback;
import app.callback.SingleConsumer;
import app.ui.BaseDialog;

import util.ActorLayout;

import util.UiUtils;
import util.LabelFactory;
import util.TesterMode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core2.AssetManager;

import app.ui.ActorClickListener;

import ui.TextEffectLabel;

import ui2.ListenerGroup;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.utils.Align;

public class DebugMenuScene extends BaseDialog {
	public Group root;
	public ListenerGroup closeButton;
	public TextEffectLabel debugEntryButton, testerButton,logButton,logViewButton;

	public DebugMenuScene() {
		backable = true;
		getMask().getColor().a = 0.95f;
		// Created before the first createButton call, which adds every button to this group.
		root = ActorLayout.newGroup();
		root.setSize(getWidth(), getHeight());
		addActor(root);
		List<Actor> buttonList = new ArrayList<>();
		// The lambdas read the button fields only on click, which happens after the assignment has
		// completed.
		debugEntryButton =createButton(buildDebugEntryText(), (c) -> {
			DebugSettings.setDebugEntryShown(!DebugSettings.isDebugEntryShown());
			debugEntryButton.setText(buildDebugEntryText());

		});
		testerButton = createButton(buildTesterText(), (c) -> {
			TesterMode.enabled = !TesterMode.enabled;
			// TesterMode.enabled is the live flag; writing it to testerSwitch lets the
			// DebugSettings constructor restore it on the next start.
			DebugSettings.getInstance().testerSwitch.set(TesterMode.enabled).flush();
			testerButton.setText(buildTesterText());
		});
		logButton =  createButton(buildLogText(), (c) -> {
			DebugSettings.getLogSwitch().set(!DebugSettings.getLogSwitch().get()).flush();
			logButton.setText(buildLogText());
		});
		logViewButton =  createButton("[打开日志记录]", (c) -> {
			 new LogViewScene().showOn();
		});
		// The order of this list is the order passed to UiUtils.arrangeRow.
		buttonList.add(logViewButton);
		buttonList.add(logButton);
		buttonList.add(testerButton);
		buttonList.add(debugEntryButton);
		// Registered actions follow the four fixed buttons, in HashMap iteration order, which is
		// unspecified and not insertion order.
		for (Map.Entry<String, Callback> entry : DebugSettings.actions.entrySet()) {
			// Copied to a local so each lambda keeps its own entry's callback.
			Callback cb=entry.getValue();
			Actor button = createButton(entry.getKey(), (c) -> {
			 	cb.call();
			});
			buttonList.add(button);
		}
		UiUtils.arrangeRow(500, getWidth()/2, getHeight()/2,
				buttonList.toArray(new Actor[0]));

		closeButton = new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
		closeButton.setChangeListener((a) -> {
			tryHide(true);
		});
		addActor(closeButton);
	}

	/**
	 * Show and hide both finish at once, with no animation.
	 */
	@Override
	public void playHideAnim() {
		hideComplete();
	}

	@Override
	public void playShowAnim() {
		showComplete();
	}
	@Override
	public void onShowStart() {
		root.setSize(getWidth(), getHeight());
		ActorLayout.centerInParent(root, this);
		closeButton.setPosition(getWidth() - 20, getHeight() - 20, Align.topRight);
	}
	/**
	 * Clicks pass the clicked actor to callback; the label is already added to root when returned,
	 * so callers only need to position it.
	 */
	public final TextEffectLabel createButton(String text, SingleConsumer<Actor> callback) {
		TextEffectLabel button = LabelFactory.create(
				text, 8, 1f, Color.WHITE);
		UiUtils.addPressEffect(button);
		button.addListener(new ActorClickListener() {
			@Override
			public void clicked(Actor actor) {
				callback.accept(actor);
			}
		});
		root.addActor(button);
		return button;
	}
	public final String buildDebugEntryText() {
		return "开启测试设置显示: " + (DebugSettings.isDebugEntryShown() ? "是" : "否");
	}
	public final String buildLogText(){
		return "开启日志记录:"+ (DebugSettings.getLogSwitch().get() ? "是": "否");
	}
	public final String buildTesterText() {
		return "开启测试者模式:" + (TesterMode.isEnabled() ? "是" : "否");
	}
}
