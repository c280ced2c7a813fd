/*
 * Checks the life counter: spending lives, the refill that adds one life for each half hour since
 * a stored timestamp, the unlimited-life timer that stops spending, and the remaining-time text.
 * Before each test the manager is cleared, the game is rebuilt and the count is set to five, so no
 * test sees another's lives or timers.
 */
package game.core2;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reward.PropType;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LifeManagerTest {
	static final long MIN = 60000L;

	@Before
	public void start() {
		// Drops the manager that the previous test left behind, before the game is rebuilt.
		LifeManager.instance = null;
		new GameDriver();
		PropType.Life.setAmount(5);
	}

	@Test
	public void oneLifeComesBackPerHalfHourUpToFive() {
		LifeManager.consumeLife();
		LifeManager.consumeLife();
		LifeManager.consumeLife();
		assertEquals(2, PropType.Life.getCount());
		// With two lives left, moving the refill time 61 minutes back covers two whole half hours,
		// so 2 + 2 = 4, still one short of full.
		refill().set(System.currentTimeMillis() - 61 * MIN).flush();
		assertEquals(4, PropType.Life.getCount());
		assertFalse(LifeManager.hasFullLives());
		// Ten hours would be worth twenty lives, but the count stops at five.
		refill().set(System.currentTimeMillis() - 10 * 60 * MIN).flush();
		assertEquals(5, PropType.Life.getCount());
		assertTrue(LifeManager.hasFullLives());
	}

	@Test
	public void noLifeIsUsedUntilTheUnlimitedTimeEnds() {
		LifeManager.getUnlimitedTimer().set(System.currentTimeMillis() + 60 * MIN).flush();
		LifeManager.consumeLife();
		assertEquals(5, PropType.Life.getCount());
		LifeManager.getUnlimitedTimer().set(System.currentTimeMillis() - 1).flush();
		LifeManager.consumeLife();
		assertEquals(4, PropType.Life.getCount());
	}

	@Test
	public void remainingTimeIsInMinutesUnderAnHourThenHoursWithTenths() {
		assertEquals("45 m", LifeManager.formatRemainingTime(45));
		assertEquals("1.5 h", LifeManager.formatRemainingTime(90));
		assertEquals("2 h", LifeManager.formatRemainingTime(120));
	}

	/**
	 * Gives the tests the manager's stored refill timestamp, so they can move it into the past and
	 * flush it.
	 */
	static prefs.LongStore refill() {
		return LifeManager.getInstance().refillStore;
	}
}
