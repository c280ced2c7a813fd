/*
 * Lists every tag known to DebugSettings as a clickable label that toggles whether log entries
 * with that tag are hidden. Rows are built into listRoot before it is wrapped in the scroll view,
 * which is then refreshed once. Each click writes the new flag through DebugSettings.setTagIgnored
 * and updates that row's text and color in place, and LogViewScene lays out its entries again when
 * this dialog finishes hiding.
 */
package app.debug;

import app.ui.BaseDialog;

import util.ActorLayout;

import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core2.AssetManager;

import app.ui.ActorClickListener;

import widget.ScrollableScreen;

import ui.TextEffectLabel;

import ui2.ListenerGroup;

import com.badlogic.gdx.graphics.Color;
import util.UiUtils;
import com.badlogic.gdx.utils.Align;

public class TagListScene extends BaseDialog {
	public Group root;
	public Group listRoot;
	public ScrollableScreen scrollList;
	public ListenerGroup closeButton;
	public TagListScene() {
		backable = true;
		mask.getColor().a = 0.95f;
		root = ActorLayout.newGroup();
		root.setSize(getWidth(), getHeight());
		addActor(root);
		listRoot = ActorLayout.newGroup();
		loadTagList();
		scrollList=new ScrollableScreen(listRoot);
		scrollList.setSize(getWidth(), getHeight());
		root.addActor(scrollList);
		ActorLayout.centerInParent(scrollList, root);
		scrollList.refresh();
		closeButton=new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
		closeButton.setChangeListener((a)->{
			tryHide(true);
		});
		addActor(closeButton);
	}
	private void loadTagList() {
		listRoot.setSize(getWidth(), getHeight());
		float lastY=0f;
		// Rows stack upward from 0 with a 2-unit gap, and listRoot's height is raised to fit them
		// when they exceed the dialog.
		for (String tag : DebugSettings.getTags()) {
			Actor row=createTagRow(tag, lastY);
			System.out.println("add lb:"+tag);
			lastY=row.getTop()+2;
		}
		if(listRoot.getHeight()<lastY)
			listRoot.setHeight(lastY);
	}
	public final TextEffectLabel createTagRow(String tag,float lastY) {
		TextEffectLabel logText=LabelFactory.create(
				buildTagLabel(tag),8,0.8f, DebugSettings.isTagIgnored(tag)?Color.GRAY:Color.WHITE);
		ActorLayout.fitText(logText);
		listRoot.addActor(logText);
		logText.setPosition(10, lastY);
		UiUtils.addPressEffect(logText);
		logText.addListener(new ActorClickListener(){
			@Override
			public void clicked(Actor actor) {
				// The old flag picks the new color: a hidden tag becomes shown and turns white, a
				// shown one becomes hidden and turns gray. The label text is rebuilt after the
				// write, so it reads the new state.
				boolean isHide=DebugSettings.isTagIgnored(tag);
				DebugSettings.setTagIgnored(tag,!isHide);
				logText.setText(buildTagLabel(tag));
				logText.getStyle().fontColor=isHide?Color.WHITE:Color.GRAY;
			}
		});
		return logText;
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
	}

	public final String buildTagLabel(String tag){
		return "["+(DebugSettings.isTagIgnored(tag)?"隐藏":"显示")+"] "+tag;
	}

}
