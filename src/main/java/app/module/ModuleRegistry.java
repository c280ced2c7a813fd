/*
 * Owns the ball-insert modules and splits them by isPersistent. Persistent ones act on balls
 * already in play through applyToActive; the others may spawn new balls through acquire.
 * updateAndPrune must run for a level first, because it refreshes each schedule and then drops
 * modules left with nothing scheduled. The constructor fills the list in a fixed order, and that
 * order is also the spawn priority.
 */
package app.module;

import app.ball.RollBall;

import app.skill.CoverInsertModule;
import app.skill.SpiderInsertModule;
import app.skill.TriColorInsertModule;
import app.skill.JellyInsertModule;
import app.skill.WoodInsertModule;
import app.skill.MagicInsertModule;
import app.skill.IceInsertModule;
import app.skill.ColorChangeInsertModule;
import app.skill.LightningInsertModule;
import app.skill.CageInsertModule;
import app.skill.BottleInsertModule;
import app.skill.SnowInsertModule;
import app.skill.GlowwormInsertModule;
import app.skill.LavaInsertModule;
import app.skill.BlueStoneInsertModule;

import com.badlogic.gdx.utils.Array;

import level.Level;

public class ModuleRegistry {

	/**
	 * Every persistent module sees the same target, so several may each use an entry and apply a
	 * hit in one call.
	 */
	public void applyToActive(int passedSeconds, RollBall target) {
		for (var m : modules) {
			if (!m.isPersistent()) continue;
			m.dispatch(passedSeconds, target);
		}
	}

	/**
	 * Returns at most one ball per call. The first non-persistent module with a due entry wins, so
	 * later modules wait while an earlier one still has due entries.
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
	 * Removal is permanent for this registry: only registerModules adds modules, so a pruned
	 * module is not refreshed for later levels.
	 */
	public void updateAndPrune(Level level) {
		for (var m : modules) {
			m.refresh(level);
		}
		for (int i = 0; i < modules.size; i++) {
			if (!modules.get(i).hasPending()) {
				modules.removeIndex(i);
				// Stepping back keeps the element that shifted into slot i from being skipped.
				i--;
			}
		}
	}

	public final void registerModules() {
		modules.add(new MagicInsertModule());
		modules.add(new LavaInsertModule());
		modules.add(new LightningInsertModule());
		modules.add(new TriColorInsertModule());
		modules.add(new BlueStoneInsertModule());
		modules.add(new SpiderInsertModule());
		modules.add(new WoodInsertModule());
		modules.add(new SnowInsertModule());
		modules.add(new BottleInsertModule());
		modules.add(new IceInsertModule());
		modules.add(new CageInsertModule());
		modules.add(new CoverInsertModule());
		modules.add(new ColorChangeInsertModule());
		modules.add(new JellyInsertModule());
		modules.add(new GlowwormInsertModule());
	}

	public Array<BallInsertModule> modules = new Array<>();

	public ModuleRegistry() {
		registerModules();
	}
}
