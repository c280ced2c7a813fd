package game.effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.path.LevelController;
import app.screen2.GameScene;
import app.screen2.TitleScene;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import scene.FreshGame;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ExploreT7Test {
	@Test
	public void explore() {
		GameDriver game = FreshGame.start();
		game.until(TitleScene.class, 600);
		game.frames(30);
		GameSession.startLevel(LevelCatalog.getLevel(30));
		GameSession.openMenu();
		GameScene scene = game.until(GameScene.class, 120);
		System.out.println("SCENE " + scene);
		for (int i = 0; i < 30; i++) {
			game.frames(20);
			LevelController lc = scene.getGameController().getPlayers().length > 0 ? scene.getGameController().getPlayers()[0] : null;
			System.out.println("F " + i + " phase=" + GameSession.getLevelManager().state.getPhase() + " paused=" + GameSession.getLevelManager().state.paused
					+ " started=" + scene.getHud().gameStarted + " balls=" + (lc == null ? -1 : lc.getBallCount()));
		}
	}
}
