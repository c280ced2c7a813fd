/*
 * Produces the ball for each step of a level's queue. nextObject raises a step counter and checks
 * a set of per-object position lists from the level, each with its own cursor field. When no level
 * object lands on that step, it falls back to a recorded history array or to pickType, then adds
 * ice, cage, cover and jelly marks to the result. pickType measures the current run of one kind in
 * the recent balls. It uses either the shared thresholds filled by loadThresholds or the level's
 * run-length weights to keep that kind or switch to another tile id from the TileCache. The static
 * thresholds, cachedLevel and pool are shared across instances, so they are refilled or cleared on
 * use.
 */
package app.path;

import app.ball.RollBall;
import com.badlogic.gdx.utils.Array;
import game.Debug;
import game.core.TileCache;
import level.Level;
import com.badlogic.gdx.math.MathUtils;
import tools.RandomUtils;

/**
 * Chooses the ball for each step: level-placed objects first, then recorded history, then a random
 * kind weighted against long runs.
 */
public class BeatPatternGenerator {
	/**
	 * Source of every position list, ice list, count and probability table read here; it is not
	 * reassigned after construction.
	 */
	public final Level level;
	/**
	 * Supplies the tile ids that randomPick and pickOther choose among.
	 */
	public final TileCache config;
	/**
	 * Static and shared by all instances. cachedLevel records which level they were loaded from.
	 */
	public static int[] thresholds = new int[5];
	public static Level cachedLevel;
	/**
	 * Optional preset sequence of kinds, indexed by step - 1; where it covers a step, it replaces
	 * the random pick for steps with no level object.
	 */
	public int[] history;
	/**
	 * Each *Index field is a cursor into the matching position list of the level and counts how
	 * many entries of that list have been placed so far.
	 */
	public int stoneIndex = 0;
	public int iceIndex = 0;
	public int cageIndex = 0;
	public int coverIndex = 0;
	public int birdIndex = 0;
	public int keyIndex = 0;
	public int keyBirdIndex = 0;
	public int lavaIndex = 0;
	public int tricolorIndex = 0;
	public int butterflyIndex = 0;
	public int discolorIndex = 0;
	public int lightningIndex = 0;
	public int blueStoneIndex = 0;
	public int beeIndex = 0;
	public int spiderIndex = 0;
	public int woodIndex = 0;
	public int dragonflyIndex = 0;
	public int thornIndex = 0;
	public int jellyIndex = 0;
	/**
	 * Number of nextObject calls so far, so the first ball is step 1.
	 */
	public int step = 0;
	/**
	 * Scratch list reused by every pickOther call across all instances; it is cleared at the start
	 * of each call.
	 */
	public static final Array<Integer> pool = new Array<Integer>(6);

	/**
	 * Fills all five thresholds for the given level. Missing ball probability entries count as 0,
	 * and each extra value is added on top. Example: ballPRs {50, 30} and extraValues {10} give
	 * thresholds {60, 30, 0, 0, 0}. Storing the level lets pickType skip reloading until a
	 * different level is used.
	 */
	public static void loadThresholds(Level level) {
		for (int i = 0; i < BeatPatternGenerator.thresholds.length; i++) {
			int value;
			if (level.getBallPRs() != null && i < level.getBallPRs().length) {
				value = level.getBallPRs()[i];
			} else {
				value = 0;
			}
			int[] extra = level.extraValues;
			if (extra != null && i < extra.length) {
				value += extra[i];
			}
			BeatPatternGenerator.thresholds[i] = value;
		}
		BeatPatternGenerator.cachedLevel = level;
	}

	public BeatPatternGenerator(Level level, TileCache config) {
		this.level = level;
		this.config = config;
	}

	/**
	 * Uniform pick among the cache's tile ids, with no regard to recent balls.
	 */
	public final int randomPick() {
		int index = RandomUtils.nextInt(this.config.getTileIds().length);
		return this.config.getTileIds()[index];
	}

	/**
	 * Returns value with a chance of chance percent, else a different tile id. MathUtils.random(1,
	 * 100) includes both ends, so a chance of 0 never keeps the value, 100 or more always keeps
	 * it, and 60 keeps it on rolls 1 to 60.
	 */
	public final int maybeKeep(int value, int chance) {
		if (MathUtils.random(1, 100) <= chance) {
			return value;
		}
		return this.pickOther(value);
	}

	/**
	 * step is raised first, so level positions are 1-based step numbers. A counter advances only
	 * on an exact match, so each position list must ascend: a position already passed blocks every
	 * later entry of that list. When several lists match the same step, the last match decides the
	 * ball.
	 */
	public RollBall nextObject(Array<RollBall> recent) {
		++this.step;
		RollBall ball = null;
		if (this.stoneIndex < this.level.getStoneNum() && this.level.getStonePos()[this.stoneIndex] == this.step) {
			ball = new RollBall(20);
			// Per-object ice lists are optional and may be shorter than the position list; a
			// missing entry leaves the ball's ice level unset here.
			if (this.level.getStoneIces() != null && this.level.getStoneIces().length > this.stoneIndex) {
				ball.setIceLevel(this.level.getStoneIces()[this.stoneIndex]);
			}
			++this.stoneIndex;
		}
		if (this.blueStoneIndex < this.level.getBlueStoneNum() && this.level.getBlueStonePos()[this.blueStoneIndex] == this.step) {
			ball = new RollBall(21);
			++this.blueStoneIndex;
		}
		if (this.birdIndex < this.level.getBirdNum() && this.level.getBirdPos()[this.birdIndex] == this.step) {
			ball = new RollBall(30);
			if (this.level.getBirdIces() != null && this.level.getBirdIces().length > this.birdIndex) {
				ball.setIceLevel(this.level.getBirdIces()[this.birdIndex]);
			}
			++this.birdIndex;
		}
		if (this.beeIndex < this.level.getBeeNum() && this.level.getBeePos()[this.beeIndex] == this.step) {
			// The kind is one of 70 to 73, picked uniformly.
			ball = new RollBall(RandomUtils.nextInt(4) + 70);
			if (this.level.getBeeIces() != null && this.level.getBeeIces().length > this.beeIndex) {
				ball.setIceLevel(this.level.getBeeIces()[this.beeIndex]);
			}
			++this.beeIndex;
		}
		if (this.spiderIndex < this.level.getSpiderNum() && this.level.getSpiderPos()[this.spiderIndex] == this.step) {
			// The kind is one of 80 to 83, picked uniformly.
			ball = new RollBall(RandomUtils.nextInt(4) + 80);
			++this.spiderIndex;
		}
		if (this.keyIndex < this.level.getKeyNum() && this.level.getKeyPos()[this.keyIndex] == this.step) {
			ball = new RollBall(32);
			++this.keyIndex;
		}
		if (this.keyBirdIndex < this.level.getKeyNum() && this.level.getKeyBirdPos()[this.keyBirdIndex] == this.step) {
			ball = new RollBall(31);
			++this.keyBirdIndex;
		}
		if (this.lavaIndex < this.level.getLavaNum() && this.level.getLavaPos()[this.lavaIndex] == this.step) {
			ball = new RollBall(25);
			if (this.level.getLavaIces() != null && this.level.getLavaIces().length > this.lavaIndex) {
				ball.setIceLevel(this.level.getLavaIces()[this.lavaIndex]);
			}
			++this.lavaIndex;
		}
		if (this.tricolorIndex < this.level.getTricolorNum() && this.level.getTricolorPos()[this.tricolorIndex] == this.step) {
			ball = new RollBall(40);
			if (this.level.getTricolorIces() != null && this.level.getTricolorIces().length > this.tricolorIndex) {
				ball.setIceLevel(this.level.getTricolorIces()[this.tricolorIndex]);
			}
			++this.tricolorIndex;
		}
		if (this.butterflyIndex < this.level.getButterFlyNum() && this.level.getButterFlyPos()[this.butterflyIndex] == this.step) {
			ball = new RollBall(53);
			if (this.level.getButterFlyIces() != null && this.level.getButterFlyIces().length > this.butterflyIndex) {
				ball.setIceLevel(this.level.getButterFlyIces()[this.butterflyIndex]);
			}
			++this.butterflyIndex;
		}
		if (this.discolorIndex < this.level.getDiscolorNum() && this.level.getDiscolorPos()[this.discolorIndex] == this.step) {
			// A discolor ball takes an ordinary kind from pickType, so runs in recent still shape
			// it, and then gets the level's discolor timer.
			ball = new RollBall(this.pickType(recent));
			if (this.level.getDiscolorIces() != null && this.level.getDiscolorIces().length > this.discolorIndex) {
				ball.setIceLevel(this.level.getDiscolorIces()[this.discolorIndex]);
			}
			ball.setTimerDuration(this.level.getDiscolorTime());
			++this.discolorIndex;
		}
		if (this.lightningIndex < this.level.getLightningNum() && this.level.getLightningPos()[this.lightningIndex] == this.step) {
			ball = new RollBall(60);
			++this.lightningIndex;
		}
		if (this.woodIndex < this.level.getWoodNum() && this.level.getWoodPos()[this.woodIndex] == this.step) {
			ball = new RollBall(90);
			++this.woodIndex;
		}
		if (this.dragonflyIndex < this.level.getDragonflyNum() && this.level.getDragonflyPos()[this.dragonflyIndex] == this.step) {
			ball = new RollBall(22);
			if (this.level.getDragonflyIces() != null && this.level.getDragonflyIces().length > this.dragonflyIndex) {
				ball.setIceLevel(this.level.getDragonflyIces()[this.dragonflyIndex]);
			}
			++this.dragonflyIndex;
		}
		if (this.thornIndex < this.level.getThornNum() && this.level.getThornPos()[this.thornIndex] == this.step) {
			ball = new RollBall(33);
			++this.thornIndex;
		}
		if (ball == null) {
			int kind;
			// History is used only while step - 1 lies inside the array. An empty array or steps
			// past its end fall back to pickType.
			if (this.history != null && this.history.length > 0 && this.step - 1 < this.history.length) {
				kind = this.history[this.step - 1];
			} else {
				kind = this.pickType(recent);
			}
			ball = new RollBall(kind);
		}
		// These modifiers apply to whichever ball was chosen above, level object or not.
		if (this.iceIndex < this.level.getIceNum() && this.level.getIcePos()[this.iceIndex] == this.step) {
			// This is set after any per-object ice level, so it is the last ice value applied to
			// the ball.
			ball.setIceLevel(this.level.getIces()[this.iceIndex]);
			++this.iceIndex;
		}
		if (this.cageIndex < this.level.getCageNum() && this.level.getCagePos()[this.cageIndex] == this.step) {
			ball.setCageLevel(1);
			++this.cageIndex;
		}
		this.applyCover(ball);
		if (this.jellyIndex < this.level.getJellyNum() && this.level.getJellyPos()[this.jellyIndex] == this.step) {
			// A jelly position marks the ball's buffed state as shaking instead of setting a
			// level.
			ball.buffed.setShaking(true);
			++this.jellyIndex;
		}
		return ball;
	}

	/**
	 * With no recent balls, or when the first recent ball's kind is above 5, the pick is uniform.
	 * Otherwise level run-length weights, if present, hand the choice to pickRepeat. If not, the
	 * run of equal kinds at the front of recent (counted up to 6) selects the threshold. Example:
	 * kinds 3, 3, 3, 1 form a run of 3, so kind 3 is kept with a chance of thresholds[2] percent.
	 */
	public int pickType(Array<RollBall> recent) {
		if (recent.size == 0) {
			return this.randomPick();
		}
		// Reloads when a different level was loaded last, and on every call in debug mode.
		if (BeatPatternGenerator.cachedLevel != this.level || Debug.enabled) {
			loadThresholds(this.level);
		}
		if (this.level.getBallSameCountPRs() != null && this.level.getBallSameCountPRs().length > 0) {
			return this.pickRepeat(recent);
		}
		if (recent.first().getKind() > 5) {
			return this.randomPick();
		}
		// The longer the current run of one kind, the more threshold entries apply.
		if (recent.size >= 6 && recent.get(0).getKind() == recent.get(1).getKind() && recent.get(1).getKind() == recent.get(2).getKind() && recent.get(2).getKind() == recent.get(3).getKind() && recent.get(3).getKind() == recent.get(4).getKind() && recent.get(4).getKind() == recent.get(5).getKind()) {
			// A run of six or more always switches to a different kind.
			return this.pickOther(recent.get(0).getKind());
		}
		if (recent.size >= 5 && recent.get(0).getKind() == recent.get(1).getKind() && recent.get(1).getKind() == recent.get(2).getKind() && recent.get(2).getKind() == recent.get(3).getKind() && recent.get(3).getKind() == recent.get(4).getKind()) {
			return this.maybeKeep(recent.get(0).getKind(), BeatPatternGenerator.thresholds[4]);
		}
		if (recent.size >= 4 && recent.get(0).getKind() == recent.get(1).getKind() && recent.get(1).getKind() == recent.get(2).getKind() && recent.get(2).getKind() == recent.get(3).getKind()) {
			return this.maybeKeep(recent.get(0).getKind(), BeatPatternGenerator.thresholds[3]);
		}
		if (recent.size >= 3 && recent.get(0).getKind() == recent.get(1).getKind() && recent.get(1).getKind() == recent.get(2).getKind()) {
			return this.maybeKeep(recent.get(0).getKind(), BeatPatternGenerator.thresholds[2]);
		}
		if (recent.size >= 2 && recent.get(0).getKind() == recent.get(1).getKind()) {
			return this.maybeKeep(recent.get(0).getKind(), BeatPatternGenerator.thresholds[1]);
		}
		return this.maybeKeep(recent.get(0).getKind(), BeatPatternGenerator.thresholds[0]);
	}

	/**
	 * Counts the run of equal kinds from the start of recent and keeps that kind while the run is
	 * shorter than a freshly drawn run length. Example: a run of 2 with a drawn length of 3
	 * returns the same kind, while a drawn length of 2 or 1 switches. Kinds above 5 give a uniform
	 * pick.
	 */
	public final int pickRepeat(Array<RollBall> recent) {
		if (recent.first().getKind() > 5) {
			return this.randomPick();
		}
		int kind = recent.get(0).getKind();
		int count = 1;
		for (int index = 1; index < recent.size; ++index) {
			if (recent.get(index).getKind() != kind) {
				break;
			}
			++count;
		}
		if (count < this.randomRunLength()) {
			return kind;
		}
		return this.pickOther(kind);
	}

	public int getStep() {
		return this.step;
	}

	/**
	 * Draws a spacing from the level's weights when present. Otherwise it walks index from start
	 * up to 5 and stops at the first index whose 0 to 99 roll reaches thresholds[index - 1], which
	 * happens with 100 - threshold percent chance. If no roll reaches its threshold, start is
	 * returned. start must be at least 1 to index thresholds. Example: start 2 with thresholds[1]
	 * at 30 stops at 2 on 70 percent of calls.
	 */
	public int pickSpacing(int start) {
		if (this.level.getBallSameCountPRs() != null && this.level.getBallSameCountPRs().length > 0) {
			return this.randomRunLength();
		}
		for (int index = start; index < 6; ++index) {
			if (RandomUtils.nextInt(100) >= BeatPatternGenerator.thresholds[index - 1]) {
				return index;
			}
		}
		return start;
	}

	/**
	 * Entry i of the level's same-count weights weighs run length i + 2, and any share of 100 the
	 * weights leave uncovered gives length 1. Example: weights {20, 10} total 30, so rolls 0 to 69
	 * give 1, 70 to 89 give 2 and 90 to 99 give 3. At a total of 100 or more, no share is left for
	 * 1 and the result is pickWeighted(counts) + 2.
	 */
	public final int randomRunLength() {
		int[] counts = this.level.getBallSameCountPRs();
		int total = 0;
		for (int index = 0; index < counts.length; ++index) {
			total += counts[index];
		}
		if (total >= 100) {
			return RandomUtils.pickWeighted(counts) + 2;
		}
		int roll = RandomUtils.nextInt(100);
		if (roll < 100 - total) {
			return 1;
		}
		// The rest of the roll, 0 to total - 1, picks the entry.
		roll -= 100 - total;
		for (int index = 0; index < counts.length; ++index) {
			if ((roll -= counts[index]) < 0) {
				return index + 2;
			}
		}
		// Fallback for a roll that outlasts every entry; with non-negative weights the loop
		// returns first.
		return counts.length + 1;
	}

	/**
	 * Uniform pick among tile ids other than kind. Duplicate ids in the list weigh that id more,
	 * and if kind is not among the ids, all of them are eligible.
	 */
	public final int pickOther(int kind) {
		BeatPatternGenerator.pool.clear();
		for (int index = 0; index < this.config.getTileIds().length; ++index) {
			int id = this.config.getTileIds()[index];
			if (id != kind) {
				BeatPatternGenerator.pool.add(id);
			}
		}
		return BeatPatternGenerator.pool.get(RandomUtils.nextInt(BeatPatternGenerator.pool.size));
	}

	/**
	 * A cover position gives the ball one cover layer.
	 */
	public final void applyCover(RollBall ball) {
		// Follows the same exact-match cursor rule as the other position lists.
		if (this.coverIndex < this.level.getCoverNum() && this.level.getCoverPos()[this.coverIndex] == this.step) {
			ball.setCoverLevel(1);
			++this.coverIndex;
		}
	}

}
