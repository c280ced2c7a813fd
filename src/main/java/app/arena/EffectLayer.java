/*
 * Creates three empty actors that serve only as hosts for actions: the back and front actors go
 * into the scene, and the top one goes into the stage group. Callers queue delayed TimedActions on
 * one of the three. The front actor also works as a busy flag, because isFrontBusy reports whether
 * anything queued there is still pending. shakeCamera is separate: it adds a per-frame action to
 * game that jitters the stage camera around the screen centre.
 */
package app.arena;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.core.GameContext;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import app.screen2.GameScene;
import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Action;
import util.UiUtils;
import scene.FrameTask;

public class EffectLayer extends BaseScreen {
    public Actor frontGroup, backGroup, topGroup;

    public EffectLayer(GameScene screen, GameContext game) {
        super(screen, game);
        screen.addActor(backGroup = new Actor());
        screen.addActor(frontGroup = new Actor());
        topGroup = new Actor();
        screen.getStageGroup().addActor(topGroup);
    }

    public void shakeCamera(final float power, final float duration) {
        game.addAction(new Action() {
            public float elapsed = 0;
            public OrthographicCamera camera = (OrthographicCamera) UiUtils.getStage().getCamera();

            @Override
            public boolean act(float delta) {
                // The camera is recentred on every frame before the offset is applied, so offsets
                // never pile up; the last call, once elapsed reaches duration, only recentres and
                // ends the action. Example: power 20, zoom 1, duration 0.5, elapsed 0.25 gives pc
                // 0.5, degree 10, so each axis moves by a value in [-5, 5).
                camera.position.x = game.getWidth() / 2;
                camera.position.y = game.getHeight() / 2;

                if (this.elapsed < duration) {
                    float pc = (duration - elapsed) / duration;
                    float degree = power * camera.zoom * pc;
                    float deltaX = (MathUtils.random() - 0.5f) * degree;
                    float deltaY = (MathUtils.random() - 0.5f) * degree;
                    camera.translate(-deltaX, -deltaY);
                    this.elapsed += delta;
                    return false;
                }
                return true;
            }
        });
    }

    public void runLater(float delay, TimedAction action) {
        backGroup.addAction(Actions.delay(delay, action));
    }

    public void addToFront(float delay, TimedAction action) {
        frontGroup.addAction(Actions.delay(delay, action));
    }

    /**
     * Queues on the front actor exactly like addToFront, so scheduled work also keeps isFrontBusy
     * true until it runs.
     */
    public void schedule(float delay, TimedAction action) {
        addToFront(delay, action);
    }

    public void addToTop(float delay, TimedAction action) {
        topGroup.addAction(Actions.delay(delay, action));
    }

    /**
     * The identity check (true) stops the same Action instance from being queued twice, even while
     * an earlier copy is still running.
     */
    public void addTopAction(Action action) {
        if (!topGroup.getActions().contains(action, true))
            topGroup.addAction(action);
    }

    public boolean isFrontBusy() {
        return frontGroup.hasActions();
    }
}
