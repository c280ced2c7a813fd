package geometry;

import com.badlogic.gdx.math.Quaternion;

/** The game's name for libGDX's Quaternion. */
public class Quat extends Quaternion {
	public Quat(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}
