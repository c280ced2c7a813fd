/*
 * Skill-three icon inside a 60x60 group that scales around its center; getEffectPosition shifts a
 * point by 95.47383 times the current scale on each axis, e.g. scale 0.5 moves (0, 0) to about
 * (47.74, 47.74), and returns a new Vector2 on each call.
 */
package app.battle;

import game.core2.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class UltimateEffect extends Group {
	
	public Image skillIcon;
	
	public UltimateEffect() {
		setTransform(true);
		setSize(60, 60);
		setOrigin(Align.center);
		
		addActor(skillIcon = AssetManager
				.createSprite("images/game/effects/skill_3/skill3-dazhao.png"));
		skillIcon.setPosition(-15, getHeight()/2, Align.left);
	}
	
	public Vector2 getEffectPosition(float x, float y) {
		return new Vector2(
				x + getScaleX() * 95.47383f,
				y + getScaleY() * 95.47383f);
	}
}
