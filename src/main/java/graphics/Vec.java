package graphics;

import com.badlogic.gdx.graphics.Color;

/** libGDX's Color under the game's name, with the game's colour presets. */
public class Vec extends Color {
	public static final Color CENTER = WHITE;
	public static final Color NORMAL = WHITE;
	public static final Color DEFAULT = WHITE;
	public static final Color ACCENT = YELLOW;
	public static final Color MUTED = GRAY;

	public Vec() {
	}

	public Vec(float r, float g, float b, float a) {
		super(r, g, b, a);
	}
}
