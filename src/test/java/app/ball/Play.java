package app.ball;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.dialog.StartDialog;
import app.path.LevelController;
import app.screen.Ui;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import scene.SceneManager;
import testing.GameDriver;

/** Starts a shipped level behind the check through the program's own calls and lets the chain roll in. */
public class Play {
	public static GameDriver game;

	public static LevelController level(int index, int frames) {
		game = Ui.menu();
		GameSession.startLevel(LevelCatalog.getLevel(index));
		GameSession.openMenu();
		game.frames(60);
		StartDialog offer = Ui.find((Group) SceneManager.getCurrentScene(), StartDialog.class, d -> true);
		if (offer != null) Ui.tap(game, offer.playButton);
		game.frames(frames);
		return GameSession.getGameStats().getPlayers()[0];
	}
}
