/*
 * Guides four shots at one ball near the end of the first row, in a row that includes a kind-35
 * ball. spawnBalls queues eight balls during attach. setupStage sets both cannon projectiles to
 * kind 0 and schedules showFollowUp after 0.5 s, which puts the highlight, hint and pointer on the
 * chosen ball's centre. Each tap inside the highlight launches and resets the queued projectiles
 * to kind 0, and only the fourth tap fades the guide group and calls releaseStage.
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
 * 瓶子
 */
public class BottleGuideStage extends GuideStage {
    @Override
    public void setupStage() {
        RollBall currentBall = (RollBall) cannon.getCurrentEffect();
        RollBall nextBall = (RollBall) cannon.getNextEffect();

        // Both projectiles start as kind 0, the same kind the listener restores after every
        // launch.
        currentBall.setKindValue(0); // mark color
        nextBall.setKindValue(0);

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
        RollBall guideBall = new RollBall(35);
        tiles.addBalls(new RollBall(1),
                new RollBall(1),
                new RollBall(1),
                new RollBall(3),
                guideBall,
                new RollBall(3),
                new RollBall(0),
                new RollBall(1));
    }

    public void showFollowUp() {
        LevelController controller = ballRows[0];

        // 显示引用高亮圆
        int count = controller.getBallCount();

        // Fifth ball from the end: with eight balls in the row this is index 3. The row needs at
        // least five balls.
        RollBall targetBall = controller.getBalls().get(count - 5);
        Vector2 point = new Vector2(targetBall.getX(Align.center), targetBall.getY(Align.center));

        GuideHighlightActor centerActor = new GuideHighlightActor();
        stage.addActor(centerActor);
        // The highlight's 120 by 120 box has its lower-left corner at the ball's centre.
        centerActor.setBounds(point.x, point.y, 120, 120);

        // 显示提示文本
        String content = S.guide.bottle;
        addHint(content, 300, 110, point.x, point.y);

        // 显示指示箭头
        addPointer(point.x, point.y, 45);

        centerActor.insideListener = new SingleConsumer<Boolean>() {

            // Counts shots fired from this highlight; it belongs to the listener, so each
            // showFollowUp call starts again from 0.
            public int count = 0;

            @Override
            public void accept(Boolean b) {
                if (b) { // 点击高亮区域后发射
                    // No stage action exists between the first three shots, so those taps pass;
                    // once the fade is added on the fourth shot, later taps stop here.
                    if (stage.hasActions()) return;

                    InputController stateMachine = screen.getInputController();
                    stateMachine.aimAt(point.x, point.y);
                    screen.getInputController().launchItem();

                    count++;

                    RollBall currentBall = (RollBall) cannon.getCurrentEffect();
                    RollBall nextBall = (RollBall) cannon.getNextEffect();

                    // After each launch both projectiles waiting in the cannon are set back to
                    // kind 0.
                    currentBall.setKindValue(0); // mark color
                    nextBall.setKindValue(0);

                    // 发射满4次后才结束引导
                    if (count < 4) return;

                    // 删除提示引导
                    stage.addAction(Actions.sequence(Actions.fadeOut(0.1f),
                            Actions.delay(.5f), new TimedAction() {
                                @Override
                                public void run() {
                                    // Reached 0.6 s after the fourth shot, once the 0.1 s fade and
                                    // 0.5 s wait end.
                                    releaseStage();
                                }
                            }));
                }
            }
        };
    }
}
