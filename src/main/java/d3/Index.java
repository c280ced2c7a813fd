package d3;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Index extends util.Index {
    public static void a(Actor actor, Actor parent) { attach(actor, parent); }
    public static void c(Actor actor) { disableTouch(actor); }
}
