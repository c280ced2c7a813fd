package task;

public abstract class FrameTask extends scene.FrameTask {
}
