/*
 * Shows the captured log text as a scrolling list of labels, one per log entry, skipping entries
 * whose tag is marked ignored. The constructor splits the DebugSettings log buffer into entries
 * once with loadLogLines, then layoutLogLines builds labels from that stored list. The filter
 * button opens TagListScene and, once that dialog finishes hiding, lays out the same entries again
 * so changed ignore flags take effect without rereading the buffer.
 */
package app.debug;

import app.ui.BaseDialog;

import util.ActorLayout;

import com.badlogic.gdx.utils.Array;
import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core2.AssetManager;

import app.ui.ActorClickListener;

import widget.ScrollableScreen;

import java.util.Scanner;

import event.Trigger;

import ui.TextEffectLabel;

import ui2.ListenerGroup;

import com.badlogic.gdx.graphics.Color;
import util.UiUtils;
import com.badlogic.gdx.utils.Align;

public class LogViewScene extends BaseDialog {
	public Group listRoot, root;
	public TextEffectLabel filterButton;
	/**
	 * Log entries in buffer order; a continuation line is folded into the entry before it.
	 */
	public Array<String> lines=new Array<>();
	public ScrollableScreen scrollList;
	public ListenerGroup closeButton;
	public String logText;
	public LogViewScene() {
		backable = true;
		mask.getColor().a = 0.95f;
		root = ActorLayout.newGroup();
		root.setSize(getWidth(), getHeight());
		addActor(root);
		listRoot = ActorLayout.newGroup();
		scrollList = new ScrollableScreen(listRoot);
		scrollList.setSize(getWidth(), getHeight());
		root.addActor(scrollList);
		ActorLayout.centerInParent(scrollList, root);
		loadLogLines();
		closeButton=new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
		closeButton.setChangeListener((a)->{
			tryHide(true);
		});
		addActor(closeButton);
		filterButton=LabelFactory.create(
				"[过滤]",1,1f, Color.YELLOW);
		ActorLayout.fitText(filterButton);
		addActor(filterButton);
		UiUtils.addPressEffect(filterButton);
		filterButton.addListener(new ActorClickListener() {
			@Override
			public void clicked(Actor actor) {
				// The CallOnce_HideDone trigger runs the relayout after the tag dialog has hidden.
				new TagListScene().showOn().addAction(new Trigger(Trigger.TriggerType.CallOnce_HideDone){
					@Override
					public void fire(BaseDialog dialog) {
						rebuildLogList(LogViewScene.this);
					}
				});
			}
		});
	}
	public static void rebuildLogList(LogViewScene logViewScene) {
		logViewScene.layoutLogLines();
	}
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
		ActorLayout.centerInParent(root, this);
		closeButton.setPosition(getWidth() - 20,getHeight() - 20, Align.topRight);
	filterButton.setPosition(closeButton.getX()-20,closeButton.getY(), Align.bottomRight);
	}

	public final void loadLogLines() {
		listRoot.setSize(getWidth(), getHeight());
		// The buffer stays null until DebugSettings.redirectOutput has run, so only a placeholder
		// label is shown.
		if(DebugSettings.getLogBuffer()==null){
				TextEffectLabel logText=LabelFactory.create(
					"未开启日志记录",1,1f, Color.YELLOW);
			listRoot.addActor(logText);
			ActorLayout.centerInParent(logText, listRoot);
			return;
		}
		// Snapshot of the buffer at construction; output written later does not appear in this
		// dialog.
		logText=DebugSettings.getLogBuffer().toString();
		Scanner scanner = new Scanner(logText);
		while(scanner.hasNextLine()) {
			String line = scanner.nextLine();
			// A line with no '|' at index 2 or later is taken as a continuation: "ab|c" starts a
			// new entry, while "x|y" and "plain" are appended to the previous entry after a
			// newline.
			int idx=line.indexOf('|',2);
			if(idx<0){
				//说明这行日志没有tag，是上一行的多行日志
				int lastIndex=lines.size-1;
				String lastLine=lines.get(lastIndex);
				lastLine=lastLine+"\n"+line;
				lines.set(lastIndex,lastLine);
				continue;
			}
			lines.add(line);
		}
		scanner.close();
		layoutLogLines();
	}

	public final boolean isTagHidden(String line) {
		// tag 从第14个字符开始，到下一个'|'结束
		int idx=line.indexOf('|',14);
		if(idx<0){
			return false;
		}
		String tag=line.substring(14,idx);
		return DebugSettings.isTagIgnored(tag);
	}

	public final void layoutLogLines() {
		// Rebuilds from scratch, so it can run again after filter changes without duplicating
		// labels.
		listRoot.clearChildren();
		listRoot.setSize(getWidth(), getHeight());
		float lastY=0f;
		float maxWidth=listRoot.getWidth();
		for (String line : lines) {
			if(isTagHidden(line)){
				continue;
			}
			TextEffectLabel logText=LabelFactory.create(
					line,8,0.6f, Color.WHITE);
			ActorLayout.fitText(logText);
			listRoot.addActor(logText);
			// Entries stack upward from y 0 with a 2-unit gap: two 20-high labels land at 0 and
			// 22, leaving lastY at 44.
			logText.setPosition(0, lastY);
			lastY=logText.getTop()+2;
			if(maxWidth<logText.getWidth())
				maxWidth=logText.getWidth();
		}
		// listRoot only grows past the dialog size, so the scroll area covers the widest label and
		// the full stack height.
		if(listRoot.getWidth()<maxWidth)
			listRoot.setWidth(maxWidth);
		if(listRoot.getHeight()<lastY)
			listRoot.setHeight(lastY);

		scrollList.refresh();
	}
}
