package loop;

public abstract class FrameTask extends scene.FrameTask {
}
