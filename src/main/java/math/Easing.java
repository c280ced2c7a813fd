package math;

import com.badlogic.gdx.math.Interpolation;

/** libGDX's Interpolation under the game's name, with the game's names for some curves. */
public abstract class Easing extends Interpolation {
	public static final Interpolation INTERP = linear;
	public static final Interpolation SMOOTH = smooth;
	public static final Interpolation standard = smooth;
	public static final Interpolation approach = circleOut;
	public static final Interpolation accelerate = sineIn;
	public static final Interpolation BOUNCE = bounceOut;
	public static final Interpolation SWING = swing;
	public static final Interpolation OVERSHOOT = swingOut;
	public static final Interpolation SOFT = fade;
	public static final Interpolation rise = pow2Out;
	public static final Interpolation fall = pow2In;
	public static final Interpolation scaleUp = pow2Out;
	public static final Interpolation popIn = swingOut;
	public static final Interpolation fadeCurve = pow2In;
	public static final Interpolation SCALE_CURVE = pow2Out;
	public static final Interpolation MOVE_CURVE = pow2In;
}
