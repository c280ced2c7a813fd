/*
 * Base for battle panels drawn on a fixed background that hold a GameContext and a selected flag;
 * act calls the subclass's refresh every frame, and subclasses also decide how onBallAttached
 * reacts to an attached ball image.
 */
package app.battle;

import game.core.GameContext;
import util.UiUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class SelectableActor
extends Group {
	public final GameContext context;
	public boolean selected;

	public SelectableActor(GameContext context) {
		setTransform(false);
		this.context = context;
		
		UiUtils.setBackground(this, "images/ui/game/nei-shujudi.png");
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		refresh();
	}
	
	public abstract void refresh();
	
	public abstract void onBallAttached(Image ball);
}
