/*
 * Base for modules that schedule special balls over a level. refresh asks the subclass for
 * per-stage counts and group ratios. distribute splits the total into groups, and insertBalls
 * spreads those groups over equal time stages, writing one second value per ball into pending.
 * During play, tryCreate turns a due head entry into a new RollBall. checkAndTrigger instead
 * spends that entry on an existing ball that canTrigger accepts. pending is the shared state, and
 * null means nothing was loaded.
 */
package app.module;

import app.ball.RollBall;

import console.ConsoleLog;

import tools.RandomUtils;

import com.badlogic.gdx.utils.Array;

import level.Level;

public abstract class BallInsertModule {

	public int getWeight() {
		return 0;
	}

	public void refresh(Level level) {
		// Clearing first means that when loadCounts returns null, pending stays null, hasPending
		// is false and the registry prunes the module.
		pending = null;
		int[] needCounts = loadCounts(level);
		int[] needPers = loadRatios(level);
		if (needCounts != null) {
			pending = new Array<>();
			insertBalls(level.getNum(), needCounts, needPers);
		}
	}

	public abstract int[] loadCounts(Level lv);

	public abstract int[] loadRatios(Level lv);

	public boolean isPersistent() {
		return false;
	}

	//region simulation
	public RollBall tryCreate(int passedSeconds, Array<RollBall> activeBalls) {
		return tryCreateWith(passedSeconds, activeBalls, getWeight());
	}

	public void dispatch(int passedSeconds, RollBall target) {
		if (checkAndTrigger(passedSeconds, target)) {
			onHit(target);
		}
	}

	public RollBall tryCreateWith(int passedSeconds, Array<RollBall> activeBalls, int weight) {
		// Only the head entry is compared, and at most one entry is used per call. The weight
		// comes from the caller, and tryCreate passes getWeight.
		if (pending == null || pending.isEmpty()) return null;
		if (passedSeconds >= pending.get(0)) {
			pending.removeIndex(0);
			return new RollBall(weight);
		}
		return null;
	}

	public boolean checkAndTrigger(int passedSeconds, RollBall target) {
		if (pending == null || pending.isEmpty()) return false;
		if (passedSeconds < pending.get(0)) return false;
		// A rejected target leaves the due entry in place for a later call. With the default
		// canTrigger returning false, the base class never triggers.
		if (!canTrigger(target)) return false;

		pending.removeIndex(0);
		return true;
	}

	public boolean canTrigger(RollBall target) {
		return false;
	}

	public void onHit(RollBall target) {
	}

	public boolean hasPending() {
		return pending != null && !pending.isEmpty();
	}
	//endregion


	//region generation
	public void insertBalls(int totalSec, int[] needCounts, int[] needPers) {
		if (needCounts.length < 1) return;
		// A null ratio list becomes a single zero entry, so distribute produces only one-ball
		// groups.
		if (needPers == null) needPers = new int[]{0};

		//阶段珠子属性
		int totalPercent = 0;
		for (int i = 0; i < needPers.length; i++) {
			totalPercent += needPers[i];
		}

		//属性生成ARR
		var groupSizes = new Array<Integer>();
		distribute(needCounts, needPers, totalPercent, groupSizes);

		ConsoleLog.print("InserBallSet[" + this.getClass().getSimpleName() + "] count:", needCounts,
				"prs:", needPers, "ARR:", groupSizes);

		//阶段序号
		int labelOffset = (totalSec / needCounts.length);
		// Stages get equal slices of time. totalSec 60 with counts {4, 6} gives labelOffset 30, so
		// stage 1 starts at second 30 and spaces its slots 30 / 6 = 5 seconds apart.
		for (int labelIndex = 0; labelIndex < needCounts.length; labelIndex++) {
			var baseTime = labelIndex * labelOffset;
			var labelCount = needCounts[labelIndex];

			//分段处理
			if (labelCount < 1) continue;
			int intervalTime = labelOffset / labelCount;

			int offsetTotal = 0;
			// Groups are drawn at random from the shared pool until the stage count is reached. A
			// group is never split, so a stage can overshoot: 3 balls placed plus a group of 2
			// gives 5 for a count of 4.
			while (offsetTotal < needCounts[labelIndex] && !groupSizes.isEmpty()) {
				int next = groupSizes.removeIndex(RandomUtils.nextInt(groupSizes.size));
				//起始时间 起始时间 + 间隔时间 * 次序 + 随机间隔
				var startTime = baseTime + offsetTotal * intervalTime + RandomUtils.nextInt(next * intervalTime);
				// Every ball in a group gets the same start second.
				fillPositions(startTime, next);
				offsetTotal += next - 1;
				offsetTotal++;
			}
			// Once the pool is empty, later stages get nothing even if their counts are positive.
			if (groupSizes.isEmpty()) {
				return;
			}
		}
	}

	public void fillPositions(int time, int count) {
		for (int i = 0; i < count; i++) {
			pending.add(time);
		}
	}

	/**
	 * Worked example: counts {4, 6} and ratios {50} give totalCount 10. Because 50 < 100,
	 * adjustTotal = 0.5 * 2 + 0.5 = 1.5 and baseCount = 10 / 1.5 ≈ 6.67. For size 2, adjustCount =
	 * (int)(2 * 6.67 * 0.5) = 6, so three pairs are added and remain drops to 4. Four single
	 * groups follow: [2, 2, 2, 1, 1, 1, 1].
	 */
	public void distribute(int[] labelCounts, int[] needPers, float totalPercent, Array<Integer> groupSizes) {
		int totalCount = 0;
		for (int i = 0; i < labelCounts.length; i++) totalCount += labelCounts[i];
		int remain = totalCount;

		float adjustTotal = 0f;
		if (totalPercent >= 100f) {
			for (int i = 0; i < needPers.length; i++) {
				adjustTotal += needPers[i] / totalPercent * (i + 2);
			}
		} else {
			for (int i = 0; i < needPers.length; i++) {
				adjustTotal += needPers[i] / 100f * (i + 2);
			}
			adjustTotal += (100f - totalPercent) / 100f;
			totalPercent = 100f;
		}

		float baseCount = totalCount / adjustTotal;

		// Ratio entry i sets the share of groups of size i + 2, and the largest sizes are filled
		// first.
		for (int i = needPers.length - 1; i >= 0; i--) {
			int size = i + 2;
			int adjustCount = (int) (size * baseCount * (needPers[i] / totalPercent));
			if (adjustCount < size) continue;
			if (size > remain) continue;

			int groups = adjustCount / size;
			for (int j = 0; j < groups; j++) {
				groupSizes.add(size);
				remain -= size;
				if (remain < size) break;
			}
		}

		// Whatever the sized groups did not cover is padded with singles, so the sizes add up to
		// totalCount.
		if (remain > 0) {
			for (int j = 0; j < remain; j++) {
				groupSizes.add(1);
			}
		}
	}

	/**
	 * Scheduled seconds, one entry per ball, used from the front.
	 */
	public Array<Integer> pending;
	//endregion
}
