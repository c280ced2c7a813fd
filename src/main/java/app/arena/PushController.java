/*
 * Runs push logic every frame once start adds updateTask to the effect layer, and updateByState
 * picks the roll-in, play or revive handler by GameState phase. Each handler adds dt to its own
 * timer and fires one step when the timer passes a fixed interval, subtracting the interval so the
 * remainder carries over. In play the push mode chooses the handler, and back, stop and slow
 * pushes fall back to NormalPush once every engine is idle.
 */
package app.arena;

import app.screen2.GameScene;

import game.core.GameContext;
import game.core.GameState;
import game.core.PushMode;

import com.badlogic.gdx.scenes.scene2d.Action;
import scene.FrameTask;

public class PushController extends BaseScreen {
	public float stopPushTimer = 0;
	public float slowPushTimer;
	public float reviveTimer;
	public float rollInTimer;
	public float normalPushTimer;
	public float autoTimer;// 自动点击计时器
	
	public FrameTask updateTask = new FrameTask() {
		@Override
		public boolean update(float float_dt) {
			updateByState(float_dt);
			return false;
		}
	};

	public PushController(GameScene screen, GameContext model) {
		super(screen, model);
	}

	/**
	 * 启动各引擎
	 */
	public final void updateRollIn(float dt) {// 滚入专用
		rollInTimer += dt;
		// One step fires per frame at most: with dt 0.016 the first frame fires once and keeps
		// about 0.0093, the next reaches about 0.0253 and again fires once, so the timer grows
		// while frames are longer than the step.
		if (rollInTimer >= 0.0066666678F) {
			rollInTimer -= 0.0066666678F;
			game.getBattleScene().startEngines();
		}
	}

	public void updateByState(float dt) {
		GameState.Phase state = model.state.getPhase();
		if (state == GameState.Phase.DefaultBallsRollIn) {
			updateRollIn(dt);
		} else if (state == GameState.Phase.GamePlay) {
			updatePush(dt);
		} else if (state == GameState.Phase.GameRevive) {
			updateRevive(dt);
		}
	}

    public final void updatePush(float dt) {
        GameState state = model.state;
        PushMode mode = state.getPushMode();
        // The switch below uses the mode read before this reset, so the frame that drops the speed
        // to zero still runs the slow branch.
        if (mode.slowsBall) {
            state.reducePushSpeed(dt);
            if (state.getPushSpeed() <= 0.0f) {
                state.setPushMode(PushMode.NormalPush);
            }
        }
        switch (mode) {
            case BackPush:
                updateBackPush(dt);
                break;
            case StopPush:
                updateStopPush(dt);
                break;
            case SlowPush:
                updateSlowPush(dt);
                break;
            default:
                updateAuto(dt);
                tickNormalPush(dt);
                break;
        }
    }

    public final void updateBackPush(float dt) {
        BattleScene battle = game.getBattleScene();
        if (battle.allEnginesIdle()) {
            model.state.setPushMode(PushMode.NormalPush);
            // Calling updatePush with dt 0 runs the normal branch in the same frame without
            // advancing its timers.
            updatePush(0.0f);
            return;
        }

        stopPushTimer += dt;
        if (stopPushTimer >= 0.023076924F) {
            stopPushTimer -= 0.023076924F;
            battle.updateEngines();
        }
    }

    public final void updateStopPush(float dt) {
        if (game.getBattleScene().allEnginesIdle()) {
            model.state.setPushMode(PushMode.NormalPush);
            updatePush(0.0f);
        }
    }

    public final void updateSlowPush(float dt) {
        BattleScene battle = game.getBattleScene();
        if (battle.allEnginesIdle()) {
            game.getIngameStage().clearSkillIcon();
            model.state.setPushMode(PushMode.NormalPush);
            updatePush(0.0f);
            return;
        }

        slowPushTimer += dt;
        if (slowPushTimer >= 0.06F) {
            slowPushTimer -= 0.06F;
            battle.releaseAll();
        }
    }

    public final void updateAuto(float dt) {
        // 自动点击
        autoTimer += dt;
        float loopTime = model.level.getFrameInterval();
        if (autoTimer >= loopTime) {
            autoTimer -= loopTime;
            // The interval is used up even when events are pending, so a skipped release waits a
            // full interval again.
            if (model.state.hasPendingEvents()) {
                return;
            }
            game.getBattleScene().releaseIf(false);
            model.state.setPaused(true);
        }
    }

    public final void tickNormalPush(float dt) {// 普通点击
        if (model.state.hasPendingEvents())
            return;
        normalPushTimer += dt;
        if (normalPushTimer >= 0.0066666678F) {
            normalPushTimer -= 0.0066666678F;
            game.getBattleScene().releaseIf(true);
        }
        // Runs on every call not stopped by pending events, even when no release fired.
        model.state.setPaused(true);
    }

    public final void updateRevive(float dt) {
        // Blocked input halts the revive; once both engines report ready, GameLayer.restartRoll
        // ends it.
        if (model.state.isInput())
            return;

        BattleScene battle = game.getBattleScene();
        if (battle.getPlayerCount() < 1)
            return;
        if (battle.bothEngineReady()) {
            game.getGameLayer().restartRoll();
            return;
        }

        reviveTimer += dt;
        if (reviveTimer >= 0.0066666678F) {
            reviveTimer -= 0.0066666678F;
            battle.updateAll();
        }
    }

    public void start() {
    	game.getEffectLayer().addTopAction(updateTask);
    }
}
