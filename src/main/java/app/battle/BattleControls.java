package app.battle;

import app.audio.SoundEffects;
import game.core2.GameSession;
import ui2.ListenerGroup;
import math.Geometry;
import util.AngleUtil;

public class BattleControls
extends ListenerGroup {
	public static void showCenteredOverlay(scene.Actor overlay) {
		SoundEffects.playPropCollect();
		// scratch is a shared Geometry, so its value is only valid until the next user.
		Geometry temp = AngleUtil.scratch;
		// Overlay centre in its own space, e.g. 100 by 40 gives (50, 20), converted to stage and
		// then to overlay-layer coordinates.
		temp.set(overlay.getWidth()/2, overlay.getHeight()/2);
		overlay.localToStage(temp);
		GameSession.getLevelRules().getOverlayLayer().stageToLocal(temp);
		
		GameSession.getGameStats().showAt(temp.x, temp.y);
	}
	
	public static void startBattle() {
		SoundEffects.playFortune();
		GameSession.getGameStats().startBattle();
	}

	public static void stopBattle() {
		SoundEffects.playBattleStop();
		GameSession.getGameStats().stopBattle();
	}
}
