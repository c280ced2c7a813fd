/*
 * Guides the player's first shot into a row of plain balls of kinds 0, 1 and 2. spawnBalls queues
 * eight balls during attach. setupStage fixes the current projectile to kind 0 and the next to
 * kind 2, then schedules showFollowUp after 0.5 s. showFollowUp marks the midpoint of the fourth
 * and fifth balls from the end with a highlight, hint and pointer. A tap inside the highlight aims
 * there and launches, then the guide group fades and releaseStage starts the game.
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
 * 第一次发射
 */
public class FirstShootGuideStage extends GuideStage {
    @Override
    public void setupStage() {
        // Fixes the current and next projectile kinds for the first guided shot; loadRows must
        // have set cannon.
        RollBall currentBall = (RollBall) cannon.getCurrentEffect();
        RollBall nextBall = (RollBall) cannon.getNextEffect();

        // The first shot is kind 0 and the one queued after it is kind 2.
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
        // Eight plain balls with no guide ball or buff, in the order 1, 1, 1, 0, 0, 2, 2, 1.
        tiles.addBalls(new RollBall(1),
                new RollBall(1),
                new RollBall(1),
                new RollBall(0),
                new RollBall(0),
                new RollBall(2),
                new RollBall(2),
                new RollBall(1));
    }

    public void showFollowUp() {
        LevelController controller = ballRows[0];

        // 显示引用高亮圆
        int count = controller.getBallCount();
        final Vector2 point = new Vector2();

        // Fourth and fifth balls from the end: with eight balls these are indices 4 and 3. The row
        // needs at least five balls.
        RollBall ball1 = controller.getBalls().get(count - 4);
        RollBall ball2 = controller.getBalls().get(count - 5);
        Vector2 p1 = new Vector2(ball1.getX(Align.center), ball1.getY(Align.center));
        Vector2 p2 = new Vector2(ball2.getX(Align.center), ball2.getY(Align.center));
        // Halfway between the centres: p1 at (100, 200) and p2 at (140, 220) give (120, 210).
        point.x = p1.x + (p2.x - p1.x) / 2;
        point.y = p1.y + (p2.y - p1.y) / 2;

        GuideHighlightActor centerActor = new GuideHighlightActor();
        stage.addActor(centerActor);
        // The highlight's lower-left corner, not its centre, sits at the midpoint.
        centerActor.setBounds(point.x, point.y, 120, 120);

        // 显示提示文本
        String content = S.guide.firstShoot;
        addHint(content, 300, 110, point.x, point.y);

        // 显示指示箭头
        addPointer(point.x, point.y, 45);

        centerActor.insideListener = new SingleConsumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (b) { // 点击高亮区域后发射
                    // Taps during the opening delay or the fade are dropped, so the first shot
                    // fires once.
                    if (stage.hasActions()) return;

                    InputController stateMachine = screen.getInputController();
                    stateMachine.aimAt(point.x, point.y);
                    // Aims at the midpoint and fires the kind-0 projectile.
                    screen.getInputController().launchItem();

                    // 删除提示引导
                    stage.addAction(Actions.sequence(Actions.fadeOut(0.1f),
                            Actions.delay(.5f), new TimedAction() {
                                @Override
                                public void run() {
                                    // Runs after the 0.1 s fade and the 0.5 s wait, handing
                                    // control to the game.
                                    releaseStage();
                                }
                            }));
                }
            }
        };
    }
}
