/*
 * Holds one named animation: its duration and its per-node keyframe tracks.
 */
package app.scene;

import com.badlogic.gdx.utils.Array;

public class AnimationData {

    public Array<NodeTrack> tracks = new Array<>();

    public float duration;

	public String name;

}
