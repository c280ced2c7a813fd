/*
 * Wraps SkeletonActor with index-based animation control on track 0. draw places the skeleton so
 * its setup bounds fill the actor rectangle, tints it with the actor colour times parentAlpha, and
 * then restores the batch's blend function. All instances share one static renderer.
 */
package geometry.polygon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;

/**
 * Plays a Spine skeleton on track 0. Animations are picked by their index in the skeleton data;
 * the actor is sized to the setup pose bounds, which are drawn on the actor's rectangle.
 */
public class SpineActor extends SkeletonActor {
    /**
     * One renderer shared by every SpineActor.
     */
    public static final SkeletonRenderer skeletonRenderer = new SkeletonRenderer();

    public SpineActor(SkeletonData data) {
        super(skeletonRenderer, new Skeleton(data), new AnimationState(new AnimationStateData(data)));
        setSize(data.getWidth(), data.getHeight());
    }

    public Animation getAnimation(int index) {
        // The index follows the order of the skeleton data's animation list. An index out of range
        // makes Array.get throw.
        return getSkeleton().getData().getAnimations().get(index);
    }

    public void setAnimation(int index, boolean loop) {
        // Replaces whatever track 0 was playing.
        getAnimationState().setAnimation(0, getAnimation(index), loop);
    }

    public float getAnimationDuration(int index) {
        return getAnimation(index).getDuration();
    }

    /** Time of the first event keyed in the animation, 0 if it has none. */
    public float getEventTime(int index) {
        for (Animation.Timeline timeline : getAnimation(index).getTimelines()) {
            if (timeline instanceof Animation.EventTimeline) {
                // An event timeline's frames array holds its key times, so [0] is the first
                // event's time. Only the first event timeline found is read.
                return ((Animation.EventTimeline) timeline).getFrames()[0];
            }
        }
        return 0;
    }

    /** A stopped actor keeps its pose: the animation state no longer advances. */
    public void setPlaying(boolean playing) {
        // A time scale of 0 freezes the state, and 1 restores normal speed.
        getAnimationState().setTimeScale(playing ? 1 : 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Skeleton skeleton = getSkeleton();
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        // The actor colour is copied, then its alpha is scaled; an actor alpha of 0.5 in a parent
        // of 0.5 draws at 0.25.
        skeleton.getColor().set(getColor()).a *= parentAlpha;
        // The setup bounds' offset is subtracted; with data x of -50 and actor x of 100, the
        // skeleton sits at 150, so its bounds start at 100.
        skeleton.setPosition(getX() - skeleton.getData().getX(), getY() - skeleton.getData().getY());
        // Must follow setPosition so the bones use the new position in this draw.
        skeleton.updateWorldTransform();
        getRenderer().draw(batch, skeleton);
        // The renderer changes the blend function for slots with other blend modes, so the batch's
        // own function is restored for later draws.
        batch.setBlendFunction(src, dst);
    }
}
