/*
 * Gives each scheduled spawn an ice level. After the base refresh builds pending, refresh fills
 * percentPool with one label per pending entry. Each ball created by tryCreateWith then draws a
 * random label from the pool through applyLimit.
 */
package app.module;

import app.ball.RollBall;

import tools.RandomUtils;

import com.badlogic.gdx.utils.Array;

import level.Level;

public abstract class PercentInsertModule extends BallInsertModule {

	@Override
	public RollBall tryCreateWith(int passedSeconds, Array<RollBall> activeBalls, int weight) {
		if (pending == null || pending.isEmpty()) return null;
		if (passedSeconds >= pending.get(0)) {
			pending.removeIndex(0);
			RollBall b = new RollBall(weight);
			applyLimit(b);
			return b;
		}
		return null;
	}

	@Override
	public void refresh(Level level) {
		super.refresh(level);
		//动作阶段信息
		//第1阶段属性、第二阶段属性、第三阶段属性
		int[] percents = loadPercents(level);
		if (percents != null) {

			// At most three percentages are read; a fourth entry would overrun fractions.
			float[] fractions = new float[3];
			for (int i = 0; i < percents.length; i++) {
				fractions[i] = percents[i] / 100f;
			}

			if (pending != null && pending.size > 0) {

				// Example: 10 pending entries with percents {50, 20} give five 1s and two 2s. A
				// label is the percent's position plus one, not its value.
				int totalCount = pending.size;
				percentPool = new Array<>(totalCount);
				for (int percentIndex = 0; percentIndex < 3; percentIndex++) {
					int i = 0;
					var label = percentIndex + 1;
					int percentCount = (int) (totalCount * fractions[percentIndex]);
					while (i < percentCount) {
						percentPool.add(label);
						i++;
					}
				}

				// Padding with 0 gives the pool a label for each scheduled ball.
				while (percentPool.size < totalCount) {
					percentPool.add(0);
				}
			}
		}
	}

	public void applyLimit(RollBall ball) {
		// When no pool has been built, spawned balls keep their ice level.
		if (percentPool == null) return;
		var num = percentPool.removeIndex(RandomUtils.nextInt(percentPool.size));
		int c = num;
		// A label only raises the ice level and never lowers it; label 0 leaves the ball
		// unchanged.
		if (c > 0 && ball.getIceLevel() < c) {
			ball.setIceLevel(c);
		}
	}

	public abstract int[] loadPercents(Level lv);

	public Array<Integer> percentPool;
}
