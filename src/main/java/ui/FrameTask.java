package ui;

public abstract class FrameTask extends scene.FrameTask {
}
