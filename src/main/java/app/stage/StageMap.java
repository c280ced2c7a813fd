/*
 * Shows the level map as a vertically scrolling pane made of four background sections stacked
 * upward and repeated, with stage buttons placed along a path and an avatar marker on the newest
 * unlocked stage. The constructor runs buildMap once, which fills stagePositions and sizes the
 * content. layoutContent, scrollToStage, placeMarker and updateVisibleStages all read those
 * positions later. When the scroll changes, act rebuilds only the buttons near the viewport and
 * recycles the ones that left it, while drawChildren keeps the marker and cover on top. onShow
 * refreshes the visible buttons and starts the StageButton crown and unlock animations for levels
 * that LevelCatalog has flagged.
 */
package app.stage;

import util.ActorLayout;

import util.UiUtils;
import common.DebugFlags;
import com.badlogic.gdx.utils.Array;

import game.Debug;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.callback.SingleConsumer;

import com.badlogic.gdx.math.Vector2;

import game.core2.AssetManager;
import game.core2.GameSession;
import game.core2.LevelCatalog;

import geometry.polygon.SpineActor;

import ui.EffectActor;

import app.widgets.ChildStateWrapper;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;

public class StageMap extends ScrollPane {
	public static final String[] mapImages = {
		"images/ui/main/gk-daditu1-1.jpg",
		"images/ui/main/gk-daditu1-2.jpg",
		"images/ui/main/gk-daditu2-1.jpg",
		"images/ui/main/gk-daditu2-2.jpg"
	};
	/** The same map images under the name BootScene queues them by. */
	public static final String[] TEXTURE_PATHS = mapImages;
	/**
	 * Each row holds twelve x,y pairs in the local coordinates of the section with the same index,
	 * in the order the path climbs it.
	 */
	public static final float[][] pathPoints = {
		{449,326, 327,429, 191,503, 101,618, 145,779, 277,866, 429,931, 569,1029,
		601,1193, 481,1315, 315,1412, 230,1568},
		{282,66, 423,163, 580,259, 595,437, 465,553, 303,633, 144,738, 120,917,
		255,1040, 454,1152, 356,1336, 157,1467},
		{126,100, 290,230, 486,317, 619,475, 517,664, 325,776, 243,982, 357,1157,
		554,1269, 573,1538, 374,1648, 159,1770},
		{126,25, 293,175, 468,288, 337,482, 141,613, 99,810, 234,945, 404,1032,
		524,1174, 543,1366, 442,1534, 262,1643}
	};
	/**
	 * Filled by buildSections, indexed like mapImages.
	 */
	public Group[] mapSections = new Group[mapImages.length];
	public int currentStage;
	/**
	 * The avatar marker group; placeMarker positions it and drawChildren may pin it to the bottom
	 * edge.
	 */
	public Group scrollContent;
	/**
	 * Set by the first updateVisibleStages; until then drawChildren leaves the marker alone.
	 */
	public boolean ready;
	/**
	 * Content-space x,y pairs, with stage n at entries 2(n-1) and 2(n-1)+1.
	 */
	public float[] stagePositions;
	public Image coverImage;
	public Actor[] debugButtons;
	public Actor debugSelected;
	/**
	 * The scroll position act last rebuilt the buttons for.
	 */
	public float lastScroll;
	public Group content;
	/**
	 * Buttons now on the map; updateVisibleStages moves the kept ones through pendingNodes and
	 * swaps them back.
	 */
	public Array<StageButton> stageNodes = 
			new Array<StageButton>(16);
	/**
	 * newIndexes and newPositions stay in matching order and are cleared after each rebuild.
	 */
	public Array<Integer> newIndexes = 
			new Array<Integer>(16);
	public Array<float[]> newPositions = 
			new Array<float[]>(16);
	public Array<StageButton> pendingNodes = 
			new Array<StageButton>(16);
	public boolean debugMode = false;

	/** Debug only: pick up a marked button, drop it and print its position within its map section. */
	public InputListener debugListener = new InputListener() {
		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			if(debugSelected != null) debugSelected.setPosition(x, y, Align.bottom);
			return false;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// A first touch picks up only an actor named DEBUG_ACTOR; the next touch anywhere
			// drops it.
			if(debugSelected == null) {
				Actor target = event.getTarget();
				if("DEBUG_ACTOR" == target.getName())
					debugSelected = target;
			} else {
				debugSelected.setPosition(x, y, Align.bottom);
				int centerX = (int)debugSelected.getX(Align.center);
				int sectionY = (int)debugSelected.getY();
				if(sectionY > 5192) sectionY -= 5192;
				else if(sectionY > 3268) sectionY -= 3268; 
				else if(sectionY > 1685) sectionY -= 1685; 
				System.out.println(centerX + "," + sectionY + ",//");
				debugSelected = null;
			}
			return false;
		}
	};

	/**
	 * Shared by every StageButton that updateVisibleStages creates.
	 */
	public SingleConsumer<Actor> nodeListener = 
			new SingleConsumer<Actor>() {
		@Override
		public void accept(Actor actor) {
			StageButton button = (StageButton)actor;
			button.hideTip();
			GameSession.startLevel(LevelCatalog.getLevel(button.getStageIndex()));
			GameSession.openMenu();
		}
	};

	public StageMap() {
		super(ActorLayout.newGroup());
		setSize(720f, 1280f);
		setScrollingDisabled(true, false);
		setOverscroll(false, true);
		setupOverscroll(50f, 30f, 200f);
		// buildMap and everything after it read content, so it is fetched before the map is built.
		content = (Group)getActor();
		buildMap();
		// Set after buildMap, which places the marker straight from LevelCatalog.
		currentStage = LevelCatalog.getUnlockedCount();
	}

	public final void buildMap() {
		// Sections must exist before they are wrapped below.
		buildSections();
		int levelCount = LevelCatalog.getLevelCount();
		stagePositions = new float[levelCount * 2];
		int stageIndex = 0;
		ChildStateWrapper section = 
			new ChildStateWrapper(mapSections[0]);
		content.addActor(section);
		// The first section is lowered by 50, and a minY of -50 lets all of its points through.
		float minY = -50f;
		section.moveBy(0f, -50f);
		int i = 0, m = 0;
		// Path points below minY are covered by the previous section and are skipped.
		while(i < levelCount) { 
			float x = pathPoints[m][stageIndex*2];
			float pointY = pathPoints[m][stageIndex*2+1];
			if(pointY >= minY) {
				stagePositions[i*2] = x;
				// Section-local y plus the section's offset; the first point of row 0 becomes 326
				// - 50 = 276.
				stagePositions[i*2+1] = pointY + section.getY();
				i++;
			}
			// Once all 24 floats of a row are used, the next section is added and placed at the
			// previous section's getTop().
			if(++stageIndex * 2 >= pathPoints[m].length) {
				stageIndex = 0;
				if(++m >= mapImages.length) m = 0;
				float y = section.getTop(); 
				section = new ChildStateWrapper(mapSections[m]);
				// Index 0 draws each new section behind everything added before it.
				content.addActorAt(0, section);
				section.setPosition(0f, y);
				// When the path wraps back to the first image, that section is lowered by 519 to
				// overlap the one below, and its points under 519 are dropped, so on the second
				// pass row 0 starts at its fourth point, y 618.
				if(m == 0) {
					section.moveBy(0f, -519f);
					minY = 519f;
				} else {
					minY = 0f;
				}
			}
		}
		ActorLayout.disableTouch(coverImage = AssetManager.createSprite("images/ui/main/zhu-zhedangyun.png"));
		content.addActor(coverImage);
		// layoutContent reads both stagePositions and coverImage, so it runs after both exist.
		layoutContent();
		// One more section is appended when the last one ends below content.getHeight() after
		// layoutContent.
		if(section.getTop() < content.getHeight()) {
			if(++m >= mapImages.length) m = 0;
			float y = section.getTop(); 
			section = new ChildStateWrapper(mapSections[m]);
			content.addActorAt(0, section);
			section.setPosition(0f, y);
			if(m == 0) section.moveBy(0f, -519f);
		}
		SpineActor picture = AssetManager.loadSpine("images/ui/main/avatar/mayi_tuxiang.json");
		scrollContent = ActorLayout.newGroup();
		scrollContent.setSize(picture.getWidth(), picture.getHeight()+20f);
		scrollContent.addActor(picture);
		picture.setAnimation(0, true);
		scrollContent.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A currentStage of 0 or below falls back to the unlocked count.
				scrollToStage(currentStage <= 0 ? LevelCatalog.getUnlockedCount() : currentStage, true);
			}
			
		});
		if(debugMode) {
			debugButtons = new Actor[levelCount];
			for(int j = 0, n = debugButtons.length; j < n; j++) {
				Actor result = AssetManager.createSprite("images/ui/main/gk-anniu1.png");
				result.setName("DEBUG_ACTOR");
				content.addActor(result);
				result.setPosition(stagePositions[j*2], stagePositions[j*2+1], Align.bottom);
				debugButtons[j] = result;
			}
			content.addListener(debugListener);
		}
		placeMarker(LevelCatalog.getUnlockedCount(), false);
	}

	public final void layoutContent() {
		// Only stages up to 20 past the unlocked count set the height: with 5 unlocked of 100, the
		// height is stage 25's y plus 300. levels must be at least 1, or the index becomes -1.
		int levels = Math.min(LevelCatalog.getUnlockedCount() + 20, 
				LevelCatalog.getLevelCount());
		if(Debug.enabled || DebugFlags.isEnabled())
			levels = LevelCatalog.getLevelCount();
		content.setSize(getWidth(), stagePositions[(levels-1)*2+1] + 300f);
		coverImage.setPosition(content.getWidth()/2f, content.getHeight() + 50f, Align.top);
	}

	/** Move the content so the selected stage is visible. */
	public void scrollToStage(int stageIndex, boolean animated) {
		if(animated) {
			// The rectangle passed to scrollTo runs from y - getHeight() with height getHeight(),
			// so it spans the stage's y plus or minus half a viewport, which centres the stage.
			float y = stageY(stageIndex);
			Vector2 markerPos = UiUtils.tmpPoint;
			markerPos.set(0f, scrollContent.getY());
			content.localToStageCoordinates(markerPos);
			// shrink is how much layoutContent shrank the content height, and it is taken off
			// getScrollY() for setScrollY. Growing from 5000 to 6000 gives shrink = -1000, which adds
			// 1000. scrollTo runs only when the marker is more than 400 from half of the stage's height.
			float markerOffset = Math.abs(UiUtils.getStage().getHeight()/2f-markerPos.y);
			float oldHeight = content.getHeight();
			layoutContent();
			float shrink = oldHeight - content.getHeight();
			layout();
			setScrollY(getScrollY() - shrink);
			updateVisualScroll();
			if(markerOffset > 400f)
				scrollTo(0f, y - getHeight(), getWidth(), getHeight());
		} else {
			// scrollY counts down from the content top, so content height minus stageY puts the
			// stage's y at the middle of the viewport.
			setScrollY(content.getHeight() - stageY(stageIndex));
			updateVisualScroll();
			// This branch rebuilds the buttons at once; the animated branch leaves that to act
			// once the scroll moves.
			updateVisibleStages();
		}
	}

	public void scrollToLevel(int stageIndex, boolean animated) {
		scrollToStage(stageIndex, animated);
	}

	public float stageY(int stageIndex) {
		// stageIndex is 1-based.
		return stagePositions[(stageIndex-1)*2+1] + getHeight()/2f;
	}

	public void refresh() {
		onStageChanged();
	}

	/** Move the marker when the current stage changes. */
	public void onStageChanged() {
		// Nothing happens while the unlocked count is unchanged; otherwise currentStage is updated
		// and the marker moves with animation.
		if (currentStage != LevelCatalog.getUnlockedCount())
			placeMarker(currentStage = LevelCatalog.getUnlockedCount(), true);
	}

	public final void placeMarker(int stageIndex, boolean animated) {
		// Re-adding moves the marker to the end of content's children, so it draws over the
		// buttons.
		content.addActor(scrollContent);
		float layoutX = stagePositions[(stageIndex - 1)*2];
		// The marker's bottom sits 70 above the stage point.
		float layoutY = stagePositions[(stageIndex - 1)*2+1] + 70f;
		if(!animated) {
			scrollContent.setPosition(layoutX, layoutY, Align.bottom);
		} else {
			scrollContent.addAction(Actions.sequence(
				Actions.moveToAligned(layoutX, layoutY, 
					Align.bottom, 0.2f), new TimedAction() {
				@Override
				public void run() {
					scrollToStage(LevelCatalog.getUnlockedCount(), true);
				}
			}));
		}
	}

	/** Refresh the buttons and play pending crown and unlock animations. */
	public void onShow() {
		// A zero fling ends any fling still running before the buttons are refreshed.
		fling(0f, 0f, 0f);
		updateVisualScroll();
		StageButton improvedNode = null;
		StageButton unlockedNode = null;
		for(StageButton button : stageNodes) {
			button.refresh();
			// Each flag is reset to 0 when its button is found, so its animation plays once; only
			// buttons in stageNodes, the ones near the viewport, can match.
			if(LevelCatalog.lastImprovedLevel == button.getStageIndex()) {
				LevelCatalog.lastImprovedLevel = 0;
				improvedNode = button;
			}
			if(LevelCatalog.unlockedLevelCount == button.getStageIndex()) {
				LevelCatalog.unlockedLevelCount = 0;
				unlockedNode = button;
			}
		}
		// When both are found, the crown flies to improvedNode, and its returnToPrevious then
		// plays unlockedNode's unlock animation.
		if(improvedNode != null) improvedNode.connectFrom(unlockedNode);
		else if(unlockedNode != null) unlockedNode.enterStage();
		scrollContent.toFront();
		coverImage.toFront();
	}

	/** Keep the current-stage marker and the cover on top, pulling the marker back up when it falls below the content. */
	@Override
	public void drawChildren(Batch batch, float parentAlpha) {
		if(ready) {
			// While placeMarker's animated move runs the marker is left alone; otherwise it snaps
			// to the current stage every frame.
			if(!scrollContent.hasActions()) {
				placeMarker(currentStage <= 0 ? LevelCatalog.getUnlockedCount() : currentStage, false);
			}
			ActorLayout.disableTouch(scrollContent);
			Vector2 markerPos = UiUtils.tmpPoint;
			markerPos.set(scrollContent.getX(Align.center), scrollContent.getY());
			// markerPos.y is now in this pane's coordinates, so a value below 0 means the marker's
			// bottom is under the visible area.
			content.localToParentCoordinates(markerPos);
			if(markerPos.y < 0) {
				// The marker is pinned centred on the bottom edge and made touchable so its click
				// can scroll back; in its normal place it stays untouchable.
				scrollContent.setPosition(content.getWidth()/2f, 
						scrollContent.getY()-markerPos.y, Align.bottom);
				ActorLayout.enableTouch(scrollContent);
			}
			scrollContent.toFront();
			coverImage.toFront();
		}
		super.drawChildren(batch, parentAlpha);
	}

	/** Replace only the level buttons that have entered or left the viewport. */
	public final void updateVisibleStages() {
		if(debugMode) return;
		// minY and maxY bound the viewport in content space: a height of 5000, a scroll of 1000
		// and a view of 1280 give 2720 to 4000, widened by 100 on each side.
		float minY = content.getHeight() - getScrollY() - 
				getHeight();
		float maxY = minY + getHeight();
		int found = 0;
		int stageIndex = 1;
		// The loop visits only the y entries, so entry 1 is stage 1 and entry 3 is stage 2.
		while(stageIndex < stagePositions.length) {
			float py = stagePositions[stageIndex];
			if(py >= minY - 100f && py <= maxY + 100f) {
				int index = stageIndex / 2 + 1;
				StageButton node = null;
				for(StageButton button : stageNodes) {
					if(button.getStageIndex() == index) {
						node = button;
						// A button already showing this stage is kept unchanged and moved to
						// pendingNodes.
						pendingNodes.add(node);
						stageNodes.removeValue(button, true);
						break;
					}
				}
				if(node == null) {
					newPositions.add(new float[] { 
							stagePositions[stageIndex-1], 
							stagePositions[stageIndex]});
					newIndexes.add(index);
					found = 1;
				}
			} else if(found != 0) break;
			stageIndex += 2;
		}
		// Buttons left unmatched above are recycled for the new stages before any are created, and
		// only new ones get nodeListener. Leftovers go through remove(), and pendingNodes becomes the
		// new stageNodes.
		for(int i = newIndexes.size - 1; i >= 0; i--){
			StageButton node;
			int newIndex = newIndexes.get(i);
			if(0 < stageNodes.size) {
				node = stageNodes.removeIndex(0);
			} else {
				node = new StageButton();
				content.addActor(node);
				node.setOnClick(nodeListener);
			}
			node.setStage(newIndex, LevelCatalog.isLevelUnlocked(newIndex));
			float[] pos = newPositions.get(i);
			node.setPosition(pos[0], pos[1], Align.bottom);
			pendingNodes.add(node);
		}
		for(StageButton node : stageNodes) node.remove();
		stageNodes.clear();
		stageNodes.addAll(pendingNodes);
		pendingNodes.clear();
		newIndexes.clear();
		newPositions.clear();
		// From here on drawChildren manages the marker.
		ready = true;
	}

	/** Refresh the visible stage buttons while scrolling. */
	@Override
	public void act(float delta) {
		super.act(delta);
		// The visible buttons are rebuilt when getScrollY() has changed since the last frame or
		// while isFlinging() is true.
		if(lastScroll != getScrollY() 
				|| isFlinging()) {
			lastScroll = getScrollY();
			updateVisibleStages();
		}
	}

	public final void addDecor(Group section, int panelIndex) {
		// Only the first map image gets the bee and the fountain, placed from the section's top
		// and right edge.
		if(panelIndex == 0) {
			SpineActor miFeng = AssetManager.loadSpine("images/ui/main/part/mifeng.json");
			section.addActor(miFeng);
			miFeng.setAnimation(0, true);
			miFeng.setPosition(180f, section.getHeight()-270f, Align.center);
			EffectActor fountain = AssetManager.createParticleEmitter("images/ui/main/part/penquan");
			fountain.setLoop(true);
			section.addActor(fountain);
			fountain.setPosition(section.getWidth()-180f, 780f, Align.center);
			fountain.start();
		}
	}

    public final void buildSections() {
    	// Each section is added to content hidden, after its image and decor.
    	for (int i = 0; i < mapSections.length; i++) {
			Group section = ActorLayout.newGroup();
			Actor image = AssetManager.createSprite(mapImages[i]);
			UiUtils.addChild(section, image);
			addDecor(section, i);
			mapSections[i] = section;
			content.addActor(section);
			section.setVisible(false);
		}
    }
}
