package geometry;

public abstract class Easing extends math.Easing {
}
