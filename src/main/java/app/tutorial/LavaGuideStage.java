/*
 * Guides one shot at a ball of kind guideKind set between two kind-2 balls in the first row.
 * spawnBalls queues eight balls during attach. setupStage fixes the current projectile to kind 0
 * and the next to kind 2, then schedules showFollowUp after 0.5 s. showFollowUp marks the fifth
 * ball from the end with a highlight, a hint of width hintWidth and a pointer. A tap inside the
 * highlight aims there and launches, then the guide group fades and releaseStage runs.
 */
package app.tutorial;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.arena.InputController;
import app.ball.RollBall;
import app.callback.SingleConsumer;
import com.badlogic.gdx.math.Vector2;
import app.path.LevelController;
import action.TimedAction;
import app.widgets.GuideHighlightActor;
import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.utils.Align;

/**
 * 岩浆
 */
public class LavaGuideStage extends GuideStage {
    /** The ball the guide shows and its hint; ThornGuide and SnowGuide show theirs the same way. */
    public int guideKind = 25;
    /**
     * guideKind is read by spawnBalls during attach, so it must be set before attach. hint and
     * hintWidth are read later by showFollowUp and can change until the delayed follow-up fires.
     */
    public String hint = S.guide.lava;
    public float hintWidth = 300;

    @Override
    public void setupStage() {
        // Fixes the current and next projectile kinds for the guided shot; loadRows must have set
        // cannon.
        RollBall currentBall = (RollBall) cannon.getCurrentEffect();
        RollBall nextBall = (RollBall) cannon.getNextEffect();

        // The current projectile is kind 0 and the next is kind 2.
        currentBall.setKindValue(0); // mark color
        nextBall.setKindValue(2);

        currentBall.updateFirst = false;
        nextBall.updateFirst = false;

        // 0.5s之后播放引导动画
        stage.addAction(Actions.sequence(Actions.delay(.5f),
                new TimedAction() {
                    @Override
                    public void run() {
                        showFollowUp();
                    }
                }));
    }

    @Override
    public void spawnBalls() {
        RollBall guideBall = new RollBall(guideKind);
        tiles.addBalls(new RollBall(1),
                new RollBall(1),
                new RollBall(1),
                new RollBall(2),
                guideBall,
                new RollBall(2),
                new RollBall(0),
                new RollBall(1));
    }

    public void showFollowUp() {
        LevelController controller = ballRows[0];

        // 显示引用高亮圆
        int count = controller.getBallCount();

        // Fifth ball from the end: with eight balls this is index 3. The row needs at least five
        // balls.
        RollBall targetBall = controller.getBalls().get(count - 5);
        Vector2 point = new Vector2(targetBall.getX(Align.center), targetBall.getY(Align.center));

        GuideHighlightActor centerActor = new GuideHighlightActor();
        stage.addActor(centerActor);
        // The highlight's lower-left corner, not its centre, sits at the ball's centre.
        centerActor.setBounds(point.x, point.y, 120, 120);

        // 显示提示文本
        String content = hint;
        // hintWidth goes in as offsetX, defaulting to 300; the label's final place comes from
        // clampToScreen.
        addHint(content, hintWidth, 110, point.x, point.y);

        // 显示指示箭头
        addPointer(point.x, point.y, 45);

        centerActor.insideListener = new SingleConsumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (b) { // 点击高亮区域后发射
                    // Taps during the opening delay or the fade are ignored, so the highlight
                    // fires once.
                    if (stage.hasActions()) return;

                    InputController stateMachine = screen.getInputController();
                    stateMachine.aimAt(point.x, point.y);
                    // The shot goes toward the marked ball with the kind-0 projectile.
                    screen.getInputController().launchItem();

                    // 删除提示引导
                    stage.addAction(Actions.sequence(Actions.fadeOut(0.1f),
                            Actions.delay(.5f), new TimedAction() {
                                @Override
                                public void run() {
                                    // Reached 0.6 s after the tap; the game starts and the guide
                                    // group is removed.
                                    releaseStage();
                                }
                            }));
                }
            }
        };
    }
}
