/*
 * Turns random plain balls on the track into bonus balls on a randomised timer. resetAndSchedule
 * sets a first countdown and, after 5s, starts a Timer(0.2f) whose run calls tickIfReady(0.2f),
 * which counts down only while state reports no pending events and isPaused() is true. When the
 * countdown reaches zero, spawnRewardItems marks one ball at once and may schedule one or two
 * delayed attempts through the effect layer. It then picks the next countdown, which is the only
 * state these methods share.
 */
package app.arena;

import app.ball.RollBall;
import app.path.LevelController;
import app.screen2.GameScene;
import tools.RandomUtils;
import com.badlogic.gdx.utils.Array;
import game.core.BallKind;
import game.core.GameContext;
import game.core.GameState;
import game.core2.GameSession;
import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.MathUtils;
import task.Timer;

public class RewardSpawner extends BaseScreen {
    /**
     * Seconds until the next spawn. The starting value comes from MathUtils.random(int, int), so
     * it is a whole number from 12 to 24.
     */
    public float countdown = MathUtils.random(12, 24);
    public final GameState state;

    public RewardSpawner(GameScene game, GameContext model) {
        super(game, model);
        this.state = model.state;
    }


    public final void spawnRewardItems() {
        final LevelController[] levels = this.game.getBattleScene().getPlayers();
        this.fillRewardBall(levels);
        // A roll below 50 schedules one delayed attempt, and a roll below 10 schedules a second.
        // The countdown waits for the later one. Example: roll 7 with delays 1.2 and 3.4 gives a
        // delay of 3.4 and a base countdown of 8.4.
        final int spawnRoll = RandomUtils.nextInt(100);
        float delay;
        if (spawnRoll < 50) {
            delay = this.scheduleSpawn(levels);
            if (spawnRoll < 10) {
                final float secondDelay = this.scheduleSpawn(levels);
                if (secondDelay > delay) {
                    delay = secondDelay;
                }
            }
        } else {
            delay = 0.0f;
        }
        this.countdown = delay + 5.0f;
        int shortLimit;
        int midLimit;
        // With two players the roll is always below 100, so the 12-16 range is never used: 60% add
        // 2-5s and 40% add 8-12s. With one player the split is 20%, 60% and 20%.
        if (levels.length > 1) {
            shortLimit = 60;
            midLimit = 100;
        } else {
            shortLimit = 20;
            midLimit = 80;
        }
        final int delayRoll = RandomUtils.nextInt(100);
        if (delayRoll < shortLimit) {
            this.countdown += RandomUtils.range(2.0f, 5.0f);
        } else if (delayRoll < midLimit) {
            this.countdown += RandomUtils.range(8.0f, 12.0f);
        } else {
            this.countdown += RandomUtils.range(12.0f, 16.0f);
        }
    }

    public final int countSpecialBalls(final LevelController levelController) {
        int n = 0;
        final Array<RollBall> balls = levelController.getBallList();
        for (int i = 0; i < balls.size; ++i) {
            // Any aura other than NOMARL counts as special.
            if (balls.get(i).getAuraType() != BallKind.NOMARL) {
                ++n;
            }
        }
        return n;
    }
    public final void fillRewardBall(final LevelController[] levelControllers) {
        // Only the first two controllers are counted. With three or more special balls nothing is
        // marked; otherwise MathUtils.random picks an index from 0 to length-1.
        final int n = this.countSpecialBalls(levelControllers[0]) + ((levelControllers.length >= 2) ? this.countSpecialBalls(levelControllers[1]) : 0);
        if (n >= 3) {
            return;
        }
        markRandomBall(levelControllers[MathUtils.random(levelControllers.length - 1)], 5.0f);
    }

    // Rolls a bonus type, rolling again (at most 100 times in total) while that type is already on the track
    public final int pickRandomType(final Array<RollBall> list, final int n) {
        // Stays -1 only when the list is empty. A roll that matches any ball's aura breaks to a
        // reroll, and after 100 matches the last roll is returned anyway.
        int rollRandomBonus = -1;
        int attempts = 0;
        while (list.size > 0) {
            rollRandomBonus = BallKind.rollRandomBonus(n);
            int i = 0;
            while (true) {
                if (i >= list.size) {
                    return rollRandomBonus;
                }
                if (list.get(i).getAuraType() == BallKind.fromCode(rollRandomBonus)) {
                    if (++attempts >= 100) {
                        return rollRandomBonus;
                    }
                    break;
                }
                ++i;
            }
        }
        return rollRandomBonus;
    }
    // Gives a random plain, stable ball a bonus aura; tries at most 100 picks
    public final void markRandomBall(final LevelController levelController, final float auraTime) {
        int i = 0;
        final Array<RollBall> balls = levelController.getBallList();
        int attempts = 0;
        // The outer loop only checks that some ball is stable; once one is found, the random picks
        // below decide which ball is marked, and the method returns whether or not a ball was
        // marked.
        while (i < balls.size) {
            if (balls.get(i).isStableAura()) {
                do {
                    final int size = balls.size;
                    if (size <= 0) {
                        return;
                    }
                    // MathUtils.random(size) returns 0 to size inclusive, so index ranges from -1
                    // to size-1. A -1 fails the bounds check but still uses up an attempt.
                    final int index = MathUtils.random(size) - 1;
                    if (index >= 0 && index < balls.size) {
                        final RollBall rollBall = balls.get(index);
                        if (rollBall.getAuraType() == BallKind.NOMARL && rollBall.isStableAura()) {
                            rollBall.setAuraType(BallKind.fromCode(this.pickRandomType(balls, GameSession.getScore())));
                            // The aura time comes from the caller; fillRewardBall passes 5.
                            rollBall.setAuraTime(auraTime);
                            return;
                        }
                    }
                } while (++attempts < 100);
                return;
            }
            ++i;
        }
    }
    public void tickIfReady(final float n) {
        if (this.state.hasPendingEvents()) {
            return;
        }
        if (!this.state.isPaused()) {
            return;
        }
        this.countDown(n);
    }
    public final float scheduleSpawn(final LevelController[] array) {
        // The attempt runs 0-5s later and is skipped if the first two players hold fewer than 10
        // balls between them at that moment. The delay is returned so spawnRewardItems can stretch
        // the countdown past it.
        final float nextFloat = RandomUtils.range(0.0f, 5.0f);
        this.game.getEffectLayer().schedule(nextFloat, new TimedAction() {
            @Override
            public void run() {
                int n = array[0].getBallCount();
                if (array.length >= 2) {
                    n += array[1].getBallCount();
                }
                if (n < 10) {
                    return;
                }
                fillRewardBall(array);
            }
        });
        return nextFloat;
    }
    public void resetAndSchedule() {
        // Half the time the first countdown is 5-10s, otherwise 12-15s.
        if (RandomUtils.nextInt(2) == 1) {
            this.countdown = RandomUtils.range(5.0f, 10.0f);
        } else {
            this.countdown = RandomUtils.range(12.0f, 15.0f);
        }
        this.game.getEffectLayer().addTopAction(Actions.delay(5.0f, new Timer(0.2f) {
            @Override
            public void run() {
                tickIfReady(0.2f);
            }
        }));
    }

    public void countDown(final float n) {
        // At zero or below, spawnRewardItems runs and sets a new positive countdown.
        this.countdown -= n;
        if (this.countdown > 0.0f) {
            return;
        }
        this.spawnRewardItems();
    }
    public void resetTimer() {
        // With zero left, the next countDown call with a positive step spawns at once.
        this.countdown = 0.0f;
    }
}
