package app.dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.screen.Ui;
import app.screen2.GameScene;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import scene.SceneManager;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() {
		GameDriver game = Ui.menu();
		GameSession.startLevel(LevelCatalog.getLevel(2));
		GameSession.openMenu();
		GameScene scene = game.until(GameScene.class, 120);
		System.out.println("PROBE scene " + scene);
		game.frames(60);
		for (Actor a : SceneManager.getCurrentScene().getChildren()) System.out.println("PROBE child " + a + " vis=" + a.isVisible());
		System.out.println("PROBE start " + Ui.dialog(StartDialog.class));
		System.out.println("PROBE phase " + GameSession.getLevelManager().state.getPhase());
	}
}
