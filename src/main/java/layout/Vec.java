package layout;

public class Vec extends graphics.Vec {
}
