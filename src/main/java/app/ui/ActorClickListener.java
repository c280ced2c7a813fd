/*
 * Routes a scene2d click through a chain of overridable steps: clicked, then onClick, then
 * clicked(Actor), then onClicked. A subclass overrides only the step it needs, and onClicked does
 * nothing unless overridden.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Click listener handing the clicked actor (the one the listener is on) to the callback.
public abstract class ActorClickListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        onClick(event, x, y);
    }

    public void onClick(InputEvent event, float x, float y) {
        clicked(event.getListenerActor());
    }

    public void clicked(Actor actor) {
        onClicked(actor);
    }

    public void onClicked(Actor actor) {
    }
}
