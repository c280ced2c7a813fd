package app.path;

import app.ball.RollBall;
import com.badlogic.gdx.utils.Array;
import game.Debug;
import game.core.TileCache;
import level.Level;
import com.badlogic.gdx.math.MathUtils;
import tools.RandomUtils;

/**
 * Chooses the ball for each step: chart-placed objects first, then recorded history, then a random
 * kind weighted against long runs.
 */
public class BeatPatternGenerator {
	public final Level chart;
	public final TileCache config;
	/**
	 * Static and shared by all instances. cachedChart records which level they were loaded from.
	 */
	public static int[] thresholds = new int[5];
	public static Level cachedChart;
	public int[] history;
	public int normalHits = 0;
	public int sampleIndex = 0;
	public int clapIndex = 0;
	public int flagIndex = 0;
	public int sliderIndex = 0;
	public int finishIndex = 0;
	public int whistleIndex = 0;
	public int sliderTailIndex = 0;
	public int spinnerIndex = 0;
	public int breakIndex = 0;
	public int repeatIndex = 0;
	public int endIndex = 0;
	public int holdIndex = 0;
	public int slideIndex = 0;
	public int tickIndex = 0;
	public int reverseIndex = 0;
	public int slidingIndex = 0;
	public int spinIndex = 0;
	public int newComboIndex = 0;
	public int step = 0;
	public static final Array<Integer> pool = new Array<Integer>(6);

	/**
	 * Each entry is ballPRs[i] + extraBallPRs[i], and a missing entry counts as 0. With ballPRs
	 * {50,40} and extra {10} the result is {60,40,0,0,0}.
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
		BeatPatternGenerator.cachedChart = level;
	}

	public BeatPatternGenerator(Level chart, TileCache config) {
		this.chart = chart;
		this.config = config;
	}

	public final int randomPick() {
		int index = RandomUtils.nextInt(this.config.getTileIds().length);
		return this.config.getTileIds()[index];
	}

	/**
	 * Keeps value when a roll from 1 to 100 is at or under chance, so chance acts as a percentage.
	 */
	public final int maybeKeep(int value, int chance) {
		if (MathUtils.random(1, 100) <= chance) {
			return value;
		}
		return this.pickOther(value);
	}

	/**
	 * step is raised first, so chart positions are 1-based step numbers. A counter advances only
	 * on an exact match, so each position list must ascend: a position already passed blocks every
	 * later entry of that list. When several lists match the same step, the last match decides the
	 * ball.
	 */
	public RollBall nextObject(Array<RollBall> recent) {
		++this.step;
		RollBall ball = null;
		if (this.normalHits < this.chart.getStoneNum() && this.chart.getStonePos()[this.normalHits] == this.step) {
			ball = new RollBall(20);
			if (this.chart.getStoneIces() != null && this.chart.getStoneIces().length > this.normalHits) {
				ball.setLockCount(this.chart.getStoneIces()[this.normalHits]);
			}
			++this.normalHits;
		}
		if (this.holdIndex < this.chart.getBlueStoneNum() && this.chart.getBlueStonePos()[this.holdIndex] == this.step) {
			ball = new RollBall(21);
			++this.holdIndex;
		}
		if (this.sliderIndex < this.chart.getBirdNum() && this.chart.getBirdPos()[this.sliderIndex] == this.step) {
			ball = new RollBall(30);
			if (this.chart.getBirdIces() != null && this.chart.getBirdIces().length > this.sliderIndex) {
				ball.setLockCount(this.chart.getBirdIces()[this.sliderIndex]);
			}
			++this.sliderIndex;
		}
		if (this.slideIndex < this.chart.getBeeNum() && this.chart.getBeePos()[this.slideIndex] == this.step) {
			ball = new RollBall(RandomUtils.nextInt(4) + 70);
			if (this.chart.getBeeIces() != null && this.chart.getBeeIces().length > this.slideIndex) {
				ball.setLockCount(this.chart.getBeeIces()[this.slideIndex]);
			}
			++this.slideIndex;
		}
		if (this.tickIndex < this.chart.getSpiderNum() && this.chart.getSpiderPos()[this.tickIndex] == this.step) {
			ball = new RollBall(RandomUtils.nextInt(4) + 80);
			++this.tickIndex;
		}
		if (this.finishIndex < this.chart.getKeyNum() && this.chart.getKeyPos()[this.finishIndex] == this.step) {
			ball = new RollBall(32);
			++this.finishIndex;
		}
		if (this.whistleIndex < this.chart.getKeyNum() && this.chart.getKeyBirdPos()[this.whistleIndex] == this.step) {
			ball = new RollBall(31);
			++this.whistleIndex;
		}
		if (this.sliderTailIndex < this.chart.getLavaNum() && this.chart.getLavaPos()[this.sliderTailIndex] == this.step) {
			ball = new RollBall(25);
			if (this.chart.getLavaIces() != null && this.chart.getLavaIces().length > this.sliderTailIndex) {
				ball.setLockCount(this.chart.getLavaIces()[this.sliderTailIndex]);
			}
			++this.sliderTailIndex;
		}
		if (this.spinnerIndex < this.chart.getTricolorNum() && this.chart.getTricolorPos()[this.spinnerIndex] == this.step) {
			ball = new RollBall(40);
			if (this.chart.getTricolorIces() != null && this.chart.getTricolorIces().length > this.spinnerIndex) {
				ball.setLockCount(this.chart.getTricolorIces()[this.spinnerIndex]);
			}
			++this.spinnerIndex;
		}
		if (this.breakIndex < this.chart.getButterFlyNum() && this.chart.getButterFlyPos()[this.breakIndex] == this.step) {
			ball = new RollBall(53);
			if (this.chart.getButterFlyIces() != null && this.chart.getButterFlyIces().length > this.breakIndex) {
				ball.setLockCount(this.chart.getButterFlyIces()[this.breakIndex]);
			}
			++this.breakIndex;
		}
		if (this.repeatIndex < this.chart.getDiscolorNum() && this.chart.getDiscolorPos()[this.repeatIndex] == this.step) {
			ball = new RollBall(this.pickType(recent));
			if (this.chart.getDiscolorIces() != null && this.chart.getDiscolorIces().length > this.repeatIndex) {
				ball.setLockCount(this.chart.getDiscolorIces()[this.repeatIndex]);
			}
			ball.setTimerDuration(this.chart.getDiscolorTime());
			++this.repeatIndex;
		}
		if (this.endIndex < this.chart.getLightningNum() && this.chart.getLightningPos()[this.endIndex] == this.step) {
			ball = new RollBall(60);
			++this.endIndex;
		}
		if (this.reverseIndex < this.chart.getWoodNum() && this.chart.getWoodPos()[this.reverseIndex] == this.step) {
			ball = new RollBall(90);
			++this.reverseIndex;
		}
		if (this.slidingIndex < this.chart.getDragonflyNum() && this.chart.getDragonflyPos()[this.slidingIndex] == this.step) {
			ball = new RollBall(22);
			if (this.chart.getDragonflyIces() != null && this.chart.getDragonflyIces().length > this.slidingIndex) {
				ball.setLockCount(this.chart.getDragonflyIces()[this.slidingIndex]);
			}
			++this.slidingIndex;
		}
		if (this.spinIndex < this.chart.getThornNum() && this.chart.getThornPos()[this.spinIndex] == this.step) {
			ball = new RollBall(33);
			++this.spinIndex;
		}
		if (ball == null) {
			int kind;
			// history[0] belongs to step 1.
			if (this.history != null && this.history.length > 0 && this.step - 1 < this.history.length) {
				kind = this.history[this.step - 1];
			} else {
				kind = this.pickType(recent);
			}
			ball = new RollBall(kind);
		}
		// These modifiers apply to whichever ball was chosen above, chart object or not.
		if (this.sampleIndex < this.chart.getIceNum() && this.chart.getIcePos()[this.sampleIndex] == this.step) {
			ball.setLockCount(this.chart.getIces()[this.sampleIndex]);
			++this.sampleIndex;
		}
		if (this.clapIndex < this.chart.getCageNum() && this.chart.getCagePos()[this.clapIndex] == this.step) {
			ball.setIceLayers(1);
			++this.clapIndex;
		}
		this.applyFlag(ball);
		if (this.newComboIndex < this.chart.getJellyNum() && this.chart.getJellyPos()[this.newComboIndex] == this.step) {
			ball.buffed.setShaking(true);
			++this.newComboIndex;
		}
		return ball;
	}

	/**
	 * With no recent balls the kind is uniform over the tile ids.
	 */
	public int pickType(Array<RollBall> recent) {
		if (recent.size == 0) {
			return this.randomPick();
		}
		// In debug mode thresholds are reloaded on every call.
		if (BeatPatternGenerator.cachedChart != this.chart || Debug.enabled) {
			loadThresholds(this.chart);
		}
		// A non-empty same-count table switches to run-length picking and bypasses thresholds.
		if (this.chart.getBallSameCountPRs() != null && this.chart.getBallSameCountPRs().length > 0) {
			return this.pickRepeat(recent);
		}
		if (recent.first().getKind() > 5) {
			return this.randomPick();
		}
		// The longer the current run of one kind, the more threshold entries apply.
		if (recent.size >= 6 && recent.get(0).getKind() == recent.get(1).getKind() && recent.get(1).getKind() == recent.get(2).getKind() && recent.get(2).getKind() == recent.get(3).getKind() && recent.get(3).getKind() == recent.get(4).getKind() && recent.get(4).getKind() == recent.get(5).getKind()) {
			// A run of six always switches to another kind.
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
	 * Counts the run of the newest kind from index 0, and keeps that kind while the run is shorter
	 * than a freshly drawn length. For a run of 2 and a draw of 3 it keeps the kind.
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
	 * start must be at least 1, since thresholds[start - 1] is read. Returns the first index whose
	 * roll is not under its threshold, or start when every roll falls under.
	 */
	public int pickSpacing(int start) {
		if (this.chart.getBallSameCountPRs() != null && this.chart.getBallSameCountPRs().length > 0) {
			return this.randomRunLength();
		}
		for (int index = start; index < 6; ++index) {
			if (RandomUtils.nextInt(100) >= BeatPatternGenerator.thresholds[index - 1]) {
				return index;
			}
		}
		return start;
	}

	public final int randomRunLength() {
		int[] counts = this.chart.getBallSameCountPRs();
		int total = 0;
		for (int index = 0; index < counts.length; ++index) {
			total += counts[index];
		}
		// With a total of at least 100, entry i weights a run length of i + 2.
		if (total >= 100) {
			return RandomUtils.pickWeighted(counts) + 2;
		}
		int roll = RandomUtils.nextInt(100);
		// Below that, the leftover 100 - total percent gives a run length of 1.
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
		return counts.length + 1;
	}

	/**
	 * Uniform among tile ids other than kind, and a duplicated id is more likely. pool is static
	 * and refilled on every call.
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
	 * A cover position gives the ball one cage layer.
	 */
	public final void applyFlag(RollBall ball) {
		if (this.flagIndex < this.chart.getCoverNum() && this.chart.getCoverPos()[this.flagIndex] == this.step) {
			ball.setCageLayers(1);
			++this.flagIndex;
		}
	}

}
