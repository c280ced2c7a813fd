/*
 * Checks that shipped level data, through the tile builder and the BeatPatternGenerator, places
 * every special kind and overlay, and that run lengths follow a level's weights. For each listed
 * level it starts the level and draws 120 steps from both sources. For every ball carrying a mark
 * it records the mark with its renderer's class name, then asserts that each expected mark
 * appears.
 */
package app.ball;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import app.path.BeatPatternGenerator;
import app.screen.Ui;
import game.core.TileCache;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import level.Level;

/** The shipped level data places each kind and overlay, each drawn by the renderer its kind maps to. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataKindsTest {
	@Test
	public void dataPlacesEveryKind() {
		// The menu and renderers are set up first so that balls get their styles.
		Ui.menu();
		BallRenderer.init();
		// level, then what it must place: kind (k) or overlay (i ice, v vine cage, c cover, j jelly,
		// t colour change) with the renderer that draws it.
		String[] expected = {"2 k20/OwlBallRenderer", "151 k21/BlueStoneBallRenderer", "241 k22/DragonflyBallRenderer",
			"61 k25/SkullBallRenderer", "21 k30/BirdBallRenderer", "81 k31/ImageBallRenderer k32/ImageBallRenderer",
			"141 k33/ThornBallRenderer", "91 k40/TricolorBallRenderer", "111 k53/BladeBallRenderer", "121 k60/LightningBallRenderer",
			"171 k7", "181 k8", "221 k90/WoodBallRenderer", "266 t/ClassicBallRenderer", "11 i/", "41 v/",
			"31 c/CoverBallRenderer", "201 j/", "4 k92/ImageBallRenderer", "381 k35/BottleBallRenderer", "301 k34/IceBallRenderer"};
		for (String row : expected) {
			String[] want = row.split(" ");
			// The first token is the level number; the rest are expected marks.
			int n = Integer.parseInt(want[0]);
			StringBuilder seen = new StringBuilder();
			Level level = LevelCatalog.getLevel(n);
			GameSession.startLevel(level);
			TileCache tiles = GameSession.getContext().tiles;
			BeatPatternGenerator data = new BeatPatternGenerator(level, tiles);
			Array<RollBall> recent = new Array<>();
			// Seeded with a plain ball so that recent is never empty on the first draw.
			recent.add(new RollBall(0));
			for (int step = 1; step <= 120; step++) {
				RollBall ball = tiles.tileBuilder.acquire(step, recent);
				RollBall placed = data.nextObject(recent);
				for (RollBall b : new RollBall[] {ball, placed}) {
					if (b == null) continue;
					// Kinds of 5 and below get no k mark. Example: an iced kind 20 ball gives
					// "k20i".
					String mark = (b.getKind() > 5 ? "k" + b.getKind() : "")
						+ (b.isIced() ? "i" : "") + (b.hasCage() ? "v" : "") + (b.isCovered() ? "c" : "")
						+ (b.isJelly() ? "j" : "") + (b.hasTimer() ? "t" : "");
					// Expected marks are matched as prefixes after a space, so "k7" or "i/" accept
					// any renderer name that follows.
					if (!mark.isEmpty()) seen.append(' ').append(mark).append('/').append(b.body.style == null ? "null" : b.body.style.getClass().getSimpleName());
					// Newest first, so both sources see the latest ball at index 0.
					recent.insert(0, b);
				}
			}
			for (int i = 1; i < want.length; i++) assertTrue(n + " places " + want[i] + ": " + seen, seen.indexOf(" " + want[i]) >= 0);
		}
	}

	@Test
	public void runLengthsFollowTheLevelsWeights() {
		Ui.menu();
		Level level = LevelCatalog.getLevel(1);
		// Runs of 2 and 3 weigh 10 in 100 each; the other 80 give runs of 1.
		level.ballSameCountPRs = new int[] {10, 10};
		BeatPatternGenerator data = new BeatPatternGenerator(level, null);
		// A fixed seed makes the counts repeat from run to run.
		MathUtils.random.setSeed(7);
		// Indexed directly by run length 1 to 3; slot 0 stays unused.
		int[] runs = new int[4];
		for (int i = 0; i < 1000; i++) runs[data.randomRunLength()]++;
		// The expected split is about 800, 100 and 100, and the bounds leave slack around it.
		assertTrue(runs[1] > 700 && runs[2] > 50 && runs[3] > 50);
	}
}
