package game.effect;

import app.dialog.StartDialog;
import app.path.LevelController;
import app.reward.PropType;
import app.screen.Ui;
import app.screen2.GameScene;
import app.screen2.TitleScene;
import game.core.GameContext;
import game.core.GameState;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import scene.FreshGame;
import testing.GameDriver;

/** A level started behind the check as a player starts it: map call, start dialog's Play, then play. */
public class PlayLevel {
	public final GameDriver game = FreshGame.start();
	public final GameScene scene;
	public final GameContext model;

	/** Starts the level with the given props in the level's prop list (as the start chest leaves them). */
	public PlayLevel(int level, PropType... props) {
		game.until(TitleScene.class, 600);
		game.frames(30);
		GameSession.startLevel(LevelCatalog.getLevel(level));
		GameSession.openMenu();
		scene = game.until(GameScene.class, 120);
		model = GameSession.getLevelManager();
		game.frames(30);
		for (PropType p : props) model.props.add(p);
		Ui.tap(game, Ui.dialog(StartDialog.class).playButton);
		for (int i = 0; i < 60 && !(scene.getHud().gameStarted && model.state.getPhase() == GameState.Phase.GamePlay); i++)
			game.frames(10);
	}

	public LevelController track() {
		return scene.getGameController().getPlayers()[0];
	}

	public CannonTurret cannon() {
		return scene.getGameController().getBall();
	}

	/** Runs frames until the cannon is ready, aims at a point of the board and fires. */
	public void fireAt(float x, float y) {
		for (int i = 0; i < 100 && !cannon().V1(); i++) game.frames(1);
		scene.getStateMachine().setPosition(x, y);
		scene.getStateMachine().tryLaunch();
	}

	public int balls() {
		int n = 0;
		for (LevelController lc : scene.getGameController().getPlayers()) n += lc.getBallCount();
		return n;
	}
}
