package app.arena;

import app.screen2.GameScene;
import game.core.GameContext;

/**
 * Both fields are final, so subclasses keep the scene and context given at construction.
 */
public class BaseScreen {
    public final GameScene game;
    public final GameContext model;
    /** The scene under the name BattleScene's code uses. */
    public final GameScene gameScene;

    public BaseScreen(GameScene screen, GameContext context) {
        game = screen;
        gameScene = screen;
        model = context;
    }
}
