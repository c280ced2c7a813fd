/*
 * Loads every level in the catalog and checks its data against rules the game relies on: rails,
 * start positions, colour counts, star scores, step lists and the hard flag. It then checks the
 * tutorial levels. load fetches a Level and calls loadLevel before any field is read.
 */
package level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.core2.LevelCatalog;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
	static Level load(int index) {
		Level level = LevelCatalog.getLevel(index);
		level.loadLevel();
		return level;
	}

	@Test
	public void everyShippedLevelLoadsAndFitsItsRailsColoursStarsAndSteps() throws Exception {
		// Builds the game before any level is loaded.
		new GameDriver();
		// Level numbers start at 1, and the count is the last number.
		for (int i = 1; i <= LevelCatalog.getLevelCount(); i++) {
			Level l = load(i);
			String at = "level " + i;
			// Each rail needs at least three points, and the second rail is optional.
			assertTrue(at, l.getRail1().length >= 3 && (l.getRail2() == null || l.getRail2().length >= 3));
			assertTrue(at, l.getPos().length == 1 || l.getPos().length == 2);
			// Colours 0..4 are drawn (ClassicBallRenderer); bees, spiders and tricolours use 0..3.
			assertTrue(at, l.ballNum >= 3 && l.ballNum <= 5);
			// A level with any bees, spiders or tricolours must have at least four colours.
			assertTrue(at, l.beeNum + l.spiderNum + l.tricolorNum == 0 || l.ballNum >= 4);
			assertTrue(at, 0 < l.star1Score && l.star1Score < l.star2Score && l.star2Score < l.star3Score);
			// Any public int[] field whose name ends in "Pos" is a list of steps. It must rise
			// strictly, start above 0 and never pass num: {5, 12, 30} with num 30 passes, while
			// {5, 5} fails.
			for (Field f : Level.class.getFields()) {
				if (f.getName().endsWith("Pos") && f.getType() == int[].class && f.get(l) != null) {
					int[] steps = (int[]) f.get(l);
					for (int s = 0; s < steps.length; s++) {
						assertTrue(at + " " + f.getName(), steps[s] > (s == 0 ? 0 : steps[s - 1]) && steps[s] <= l.num);
					}
				}
			}
			// The catalog's hard flag must match the level's own.
			assertEquals(at, LevelCatalog.isHardLevel(i), l.isDifficult());
		}
		// Tutorial levels: one rail aimed at freely, the guide's row rolled in whole, and the kind it
		// teaches met again in play.
		int[] tutorials = {1, 2, 4, 11, 21, 41, 61, 141, 201, 261, 301, 381};
		for (int i : tutorials) {
			Level l = load(i);
			assertNull(l.getRail2());
			assertEquals(0, l.getShootType());
			// Level 41 needs at least 10, the other tutorials at least 8.
			assertTrue(l.getPopNum() >= (i == 41 ? 10 : 8));
		}
		// Each tutorial's taught kind must appear in its level.
		assertTrue(load(2).stoneNum > 0 && load(4).magicCounts != null && load(11).iceNum > 0);
		assertTrue(load(21).birdNum > 0 && load(41).cageNum > 0 && load(61).lavaNum > 0);
		assertTrue(load(141).thornNum > 0 && load(201).jellyNum > 0 && load(301).snowCounts != null);
		assertTrue(load(261).colorChangeCounts != null && load(261).getDiscolorTime() > 0);
		assertTrue(load(381).bottleCounts != null && load(381).ballNum >= 4);
	}
}
