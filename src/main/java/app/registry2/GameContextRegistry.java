/*
 * Holds one static GameContext: setInstance stores it and returns it, and get and getInstance
 * return the last one stored, or null before any.
 */
package app.registry2;

import game.core.GameContext;

public class GameContextRegistry {

    public static GameContext instance;

    public static GameContext getInstance() {
        return instance;
    }

    public static GameContext setInstance(GameContext context) {
        return instance = context;
    }

    public static GameContext get() {
        return getInstance();
    }
}
