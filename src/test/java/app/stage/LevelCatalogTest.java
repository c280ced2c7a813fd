/*
 * Drives LevelCatalog's static progress directly: the hard-level lookup, unlocking by a pass,
 * keeping only the best stars, and the last level having no successor.
 */
package app.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.core2.LevelCatalog;
import level.Level;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LevelCatalogTest {
	/**
	 * Sets the stars on the catalogue's Level object and records it, as a finished level would.
	 */
	static void pass(int index, int stars) {
		Level level = LevelCatalog.getLevel(index);
		level.setStars(stars);
		LevelCatalog.recordResult(level);
	}

	@Test
	public void aPassUnlocksTheNextLevelBestStarsOnlyRiseHardLevelsComeFromTheList() {
		// The game is built first, then the catalogue statics are cleared, so the test starts with
		// only level 1 unlocked whatever earlier tests did.
		new GameDriver();
		LevelCatalog.instance = null;
		LevelCatalog.unlockedLevelCount = 0;
		LevelCatalog.lastImprovedLevel = 0;
		assertTrue(LevelCatalog.isHardLevel(25));
		assertFalse(LevelCatalog.isHardLevel(24));
		assertTrue(LevelCatalog.isLevelUnlocked(1));
		assertFalse(LevelCatalog.isLevelUnlocked(2));

		pass(1, 2);
		assertTrue(LevelCatalog.isLevelUnlocked(2));
		assertEquals(2, LevelCatalog.unlockedLevelCount);
		assertEquals(1, LevelCatalog.lastImprovedLevel);
		assertEquals(2, LevelCatalog.getUnlockedCount());

		// Cleared by hand so the next, worse pass can show that it leaves the field at 0.
		LevelCatalog.lastImprovedLevel = 0;
		pass(1, 1);
		assertEquals(2, LevelCatalog.getBestStars(1));
		assertEquals(0, LevelCatalog.lastImprovedLevel);
		pass(1, 3);
		assertEquals(3, LevelCatalog.getBestStars(1));
		assertEquals(1, LevelCatalog.lastImprovedLevel);

		// The last level has no next one: it unlocks nothing and is its own next level.
		pass(381, 1);
		assertEquals(381, LevelCatalog.getNextLevel(381).levelIndex);
		// Passing level 381 while it was still locked leaves the unlocked count at 2.
		assertEquals(2, LevelCatalog.getUnlockedCount());
		assertFalse(LevelCatalog.isLevelCompleted(382));
	}
}
