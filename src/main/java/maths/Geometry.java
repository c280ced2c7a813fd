package maths;

public class Geometry extends math.Geometry {
    public Geometry() {
    }

    public Geometry(float x, float y) {
        super(x, y);
    }
}
