package app.tutorial;

import action.TimedAction;
import app.arena.InputController;
import app.ball.RollBall;
import app.callback.SingleConsumer;
import app.path.LevelController;
import app.widgets.GuideHighlightActor;
import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 荆棘小球：只有技能能摧毁铁刺
 */
public class ThornGuide extends GuideStage {
    /** The ball the guide shows and its hint; SnowGuide shows the snow ball the same way. */
    public int guideKind = 33;
    public String hint = S.guide.thorn;
    public float hintWidth = 480;

    @Override
    public void setupStage() {
        RollBall ball1 = (RollBall) markers.getCurrentEffect();
        RollBall ball2 = (RollBall) markers.getNextEffect();

        ball1.setKindValue(0); // mark color
        ball2.setKindValue(2);

        ball1.updateFirst = false;
        ball2.updateFirst = false;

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
        layout.addBalls(new RollBall(1),
                new RollBall(1),
                new RollBall(1),
                new RollBall(2),
                new RollBall(guideKind),
                new RollBall(2),
                new RollBall(0),
                new RollBall(1));
    }

    public void showFollowUp() {
        LevelController controller = ballRows[0];

        // 显示引用高亮圆
        int count = controller.getBallCount();
        RollBall ball1 = controller.getBallList().get(count - 5);
        final Vector2 point = new Vector2(ball1.getX(1), ball1.getY(1));

        GuideHighlightActor centerActor = new GuideHighlightActor();
        stage.addActor(centerActor);
        centerActor.setBounds(point.x, point.y, 120, 120);

        // 显示提示文本
        addHint(hint, hintWidth, 110, point.x, point.y);

        // 显示指示箭头
        addPointer(point.x, point.y, 45);

        centerActor.insideListener = new SingleConsumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (b) { // 点击高亮区域后发射
                    if (stage.hasActions()) return;

                    InputController stateMachine = screen.getStateMachine();
                    stateMachine.setPosition(point.x, point.y);
                    stateMachine.launchItem();

                    // 删除提示引导
                    stage.addAction(Actions.sequence(Actions.fadeOut(0.1f),
                            Actions.delay(.5f), new TimedAction() {
                                @Override
                                public void run() {
                                    releaseStage();
                                }
                            }));
                }
            }
        };
    }
}
