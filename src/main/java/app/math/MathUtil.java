package app.math;

public class MathUtil extends math.MathUtil {
}
