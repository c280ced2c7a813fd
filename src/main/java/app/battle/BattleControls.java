/*
 * Static prop handlers that each play a sound, then call the BattleScene taken from GameSession:
 * explode at an overlay's center, start the skill, or begin a release.
 */
package app.battle;

import app.audio.SoundEffects;
import game.core2.GameSession;
import ui2.ListenerGroup;
import com.badlogic.gdx.math.Vector2;
import util.UiUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BattleControls
extends ListenerGroup {
	public static void useBomb(Actor overlay) {
		SoundEffects.playPropCollect();
		// scratch is a shared Vector2, so its value is only valid until the next user.
		Vector2 temp = UiUtils.tmpPoint;
		temp.set(overlay.getWidth()/2, overlay.getHeight()/2);
		// The overlay's center goes through stage space into uiLayer's local space, so explodeAt
		// receives coordinates in uiLayer's frame.
		overlay.localToStageCoordinates(temp);
		GameSession.getBattleScene().uiLayer.stageToLocalCoordinates(temp);
		
		GameSession.getBattleScene().explodeAt(temp.x, temp.y);
	}
	
	public static void useMeteorolite() {
		SoundEffects.playFortune();
		GameSession.getBattleScene().startSkill();
	}

	public static void useThunder() {
		SoundEffects.playBattleStop();
		GameSession.getBattleScene().beginRelease();
	}
}
