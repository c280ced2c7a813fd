package app.math;

public class Vec extends graphics.Vec {
}
