/*
 * Keyframe tracks for one scene node, holding position, rotation and scale keys, each null until
 * assigned.
 */
package app.scene;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class NodeTrack {

    public SceneNode node;

    public Array<Keyframe<Vector3>> positionKeys = null;

    public Array<Keyframe<Quaternion>> rotationKeys = null;
    
    public Array<Keyframe<Vector3>> scaleKeys = null;
    
}
