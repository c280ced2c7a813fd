package u2;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class a_2 extends app.ui.ActorClickListener {
    @Override
    public void onClicked(Actor actor) {
        l(actor);
    }

    public void l(Actor actor) {
    }
}
