package maths;

public class MathUtil extends math.MathUtil {
}
