package app.scene;

import com.badlogic.gdx.utils.Array;

import geometry.Quat;
import geometry.Vec3;

/**
 * Each key list is null until set; readers must check for null first.
 */
public class NodeTrack {

    public SceneNode node;

    public Array<Keyframe<Vec3>> positionKeys = null;

    public Array<Keyframe<Quat>> rotationKeys = null;
    
    public Array<Keyframe<Vec3>> scaleKeys = null;
    
}
