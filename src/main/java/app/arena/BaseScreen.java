/*
 * Base for arena helpers: it keeps the owning GameScene and the shared GameContext in final
 * fields.
 */
package app.arena;

import app.screen2.GameScene;
import game.core.GameContext;

public class BaseScreen {
    public final GameScene game;
    public final GameContext model;

    public BaseScreen(GameScene screen, GameContext context) {
        game = screen;
        model = context;
    }
}
