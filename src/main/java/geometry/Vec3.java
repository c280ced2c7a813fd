package geometry;

import com.badlogic.gdx.math.Vector3;

/** The game's name for libGDX's Vector3. */
public class Vec3 extends Vector3 {
	public Vec3() {
	}

	public Vec3(float x, float y, float z) {
		super(x, y, z);
	}

	public float length() {
		return len();
	}
}
