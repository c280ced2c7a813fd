package app.scene;

import util.ObjectList;

/**
 * A named clip: one NodeTrack per animated node, plus the clip length.
 */
public class AnimationData {

    public ObjectList<NodeTrack> tracks = new ObjectList<>();

    public float duration;

	public String name;

}
