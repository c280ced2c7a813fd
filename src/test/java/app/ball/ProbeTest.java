package app.ball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.path.LevelController;
import app.screen.Ui;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() {
		GameDriver game = Ui.menu();
		for (int lv : new int[] {2, 91, 226}) {
			GameSession.startLevel(LevelCatalog.getLevel(lv));
			GameSession.openMenu();
			game.frames(300);
			LevelController lc = GameSession.getGameStats().getPlayers()[0];
			StringBuilder sb = new StringBuilder("L" + lv + ":");
			for (RollBall b : lc.getBalls()) sb.append(' ').append(b.getKind()).append('/').append(b.colorGroup);
			System.out.println(sb);
		}
	}
}
