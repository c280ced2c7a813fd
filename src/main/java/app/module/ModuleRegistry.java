package app.module;

import app.ball.RollBall;

import app.skill.DelaySkillAction;
import app.skill.EightyFrameAction;
import app.skill.FortyFrameAction;
import app.skill.HighlightSkillAction;
import app.skill.NinetyFrameAction;
import app.skill.NinetyTwoFrameAction;
import app.skill.ParticleSkillAction;
import app.skill.ScaleSkillAction;
import app.skill.SixtyFrameAction;
import app.skill.StartSkillAction;
import app.skill.ThirtyFiveFrameAction;
import app.skill.ThirtyFourFrameAction;
import app.skill.ToggleSkillAction;
import app.skill.TwentyFiveFrameAction;
import app.skill.TwentyOneFrameAction;

import com.badlogic.gdx.utils.Array;

import level.Level;

public class ModuleRegistry {

	public void applyToActive(int passedSeconds, RollBall target) {
		for (var m : modules) {
			if (!m.isPersistent()) continue;
			m.dispatch(passedSeconds, target);
		}
	}

	/**
	 * Modules are asked in registration order, so the first due non-persistent module supplies the
	 * ball; null when none is due.
	 */
	public RollBall acquire(int passedSeconds, Array<RollBall> activeBalls) {
		for (var m : modules) {
			if (m.isPersistent()) continue;
			RollBall b = m.tryCreate(passedSeconds, activeBalls);
			if (b != null) return b;
		}
		return null;
	}

	/**
	 * Every module refreshes before pruning; a module left without pending times is removed for
	 * good.
	 */
	public void updateAndPrune(Level level) {
		for (var m : modules) {
			m.refresh(level);
		}
		for (int i = 0; i < modules.size; i++) {
			if (!modules.get(i).hasPending()) {
				modules.removeIndex(i);
				// Step back so the element shifted into slot i is still checked.
				i--;
			}
		}
	}

	/**
	 * Order here sets priority in acquire.
	 */
	public final void registerModules() {
		modules.add(new NinetyTwoFrameAction());
		modules.add(new TwentyFiveFrameAction());
		modules.add(new SixtyFrameAction());
		modules.add(new FortyFrameAction());
		modules.add(new TwentyOneFrameAction());
		modules.add(new EightyFrameAction());
		modules.add(new NinetyFrameAction());
		modules.add(new ThirtyFourFrameAction());
		modules.add(new ThirtyFiveFrameAction());
		modules.add(new ParticleSkillAction());
		modules.add(new StartSkillAction());
		modules.add(new DelaySkillAction());
		modules.add(new ScaleSkillAction());
		modules.add(new HighlightSkillAction());
		modules.add(new ToggleSkillAction());
	}

	/**
	 * Initialised before the constructor body runs, even though it is declared after
	 * registerModules.
	 */
	public Array<BallInsertModule> modules = new Array<>();

	public ModuleRegistry() {
		registerModules();
	}
}
