package app.scene;

import util.ObjectList;

import geometry.Quat;
import geometry.Vec3;

/**
 * Each key list is null until set; readers must check for null first.
 */
public class NodeTrack {

    public SceneNode node;

    public ObjectList<Keyframe<Vec3>> positionKeys = null;

    public ObjectList<Keyframe<Quat>> rotationKeys = null;
    
    public ObjectList<Keyframe<Vec3>> scaleKeys = null;
    
}
