package math;

import com.badlogic.gdx.math.Interpolation;

/** libGDX's Interpolation under the game's name, with the game's names for some curves. */
public abstract class Easing extends Interpolation {
	public static final Interpolation SMOOTH = smooth;
	public static final Interpolation approach = circleOut;
	public static final Interpolation accelerate = sineIn;
	public static final Interpolation scaleUp = pow2Out;
	public static final Interpolation popIn = swingOut;
	public static final Interpolation fadeCurve = pow2In;
}
