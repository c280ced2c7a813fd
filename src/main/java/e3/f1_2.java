package e3;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class f1_2 {
    /** Shared scratch vector (GL thread only). */
    public static final Vector2 b = new Vector2();

    /** The angle in degrees brought into [0, 360). */
    public static float v(float degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    /** Adds the actor and gives the group the actor's size. */
    public static void n(Group group, Actor actor) {
        group.addActor(actor);
        group.setSize(actor.getWidth(), actor.getHeight());
    }
}
