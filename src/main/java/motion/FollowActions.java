/*
 * Builds a tween that moves an actor onto a target that may itself be moving. The start point is
 * captured once, at begin, but the target's point is recomputed every frame, so the path bends as
 * the target moves.
 */
package motion;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

public class FollowActions {
    // moves to the target's align point (+dx, dy), following the target while it moves
    public static Action moveToActor(final Actor target, final float dx, final float dy, final int align, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            public float startX, startY;
            public final Vector2 point = new Vector2();

            @Override
            protected void begin() {
                // The start is read at the same align point that setPosition later uses.
                startX = actor.getX(align);
                startY = actor.getY(align);
            }

            @Override
            protected void update(float percent) {
                point.set(Align.isLeft(align) ? 0 : Align.isRight(align) ? target.getWidth() : target.getWidth() / 2,
                        Align.isBottom(align) ? 0 : Align.isTop(align) ? target.getHeight() : target.getHeight() / 2);
                // Converted into the moving actor's parent space, so that parent must not be null.
                target.localToActorCoordinates(actor.getParent(), point);
                // percent is already interpolated; a start of 0, a target point of 100, dx of 10
                // and percent 0.5 give 55.
                actor.setPosition(startX + (point.x + dx - startX) * percent, startY + (point.y + dy - startY) * percent, align);
            }
        };
    }
}
