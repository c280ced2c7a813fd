/*
 * One update call per frame.
 */
package scene;

/** Called once a frame by GameConfig with the frame's delta. */
public interface FrameUpdatable {
	void update(float delta);
}
