package app.tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.screen.Ui;
import app.screen2.GameScene;
import app.widgets.GuideHighlightActor;
import com.badlogic.gdx.math.Vector2;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import scene.SceneManager;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GuideProbeTest {
	@Test
	public void probe() {
		int[] levels = {1, 2, 4, 11, 21, 41, 61, 141, 201, 261, 301, 381};
		GameDriver game = Ui.menu();
		for (int lv : levels) {
			try {
				GameSession.startLevel(LevelCatalog.getLevel(lv));
				GameSession.openMenu();
				GameScene scene = game.until(GameScene.class, 120);
				System.out.println("PROBE lv " + lv + " scene " + scene);
				GuideHighlightActor h = null;
				for (int i = 0; i < 600 && h == null; i++) {
					game.frames(1);
					h = Ui.find(scene, GuideHighlightActor.class, a -> true);
				}
				System.out.println("PROBE lv " + lv + " phase " + scene.assets.state.getPhase() + " guide " + scene.getItemPanel().guide + " hl " + h);
				if (h == null) continue;
				game.frames(30);
				Vector2 c = h.localToStageCoordinates(new Vector2(h.getWidth() / 2, h.getHeight() / 2));
				System.out.println("PROBE hole at " + c + " centre " + h.centerX + "," + h.centerY);
				game.tap(30, 30).frames(60);
				System.out.println("PROBE after outside tap phase " + scene.assets.state.getPhase() + " hl parent " + (h.getStage() != null));
				c = h.localToStageCoordinates(new Vector2(h.getWidth() / 2, h.getHeight() / 2));
				game.tap(c.x, c.y).frames(120);
				System.out.println("PROBE after inside tap phase " + scene.assets.state.getPhase() + " hl on stage " + (h.getStage() != null));
				for (int k = 0; k < 6 && h != null; k++) {
					GuideHighlightActor h2 = Ui.find(scene, GuideHighlightActor.class, a -> true);
					if (h2 == null) break;
					c = h2.localToStageCoordinates(new Vector2(h2.getWidth() / 2, h2.getHeight() / 2));
					game.tap(c.x, c.y).frames(120);
					System.out.println("PROBE extra tap " + k + " phase " + scene.assets.state.getPhase());
				}
			} catch (Throwable t) {
				System.out.println("PROBE lv " + lv + " FAILED " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
