package motion;

public abstract class Easing extends math.Easing {
}
