package r1;

/** Called once a frame by GameConfig with the frame's delta. */
public interface b_2 {
	void a(float delta);
}
