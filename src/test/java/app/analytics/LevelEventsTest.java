/*
 * Boots the game to its title scene, then checks that the analytics sink installed at startup
 * receives level events and that level stats count failures and milestones.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.AppEventsLogger;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.arena.LevelScreen;
import app.screen2.TitleScene;
import game.core.GameContext;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import service.AnalyticsService;
import stats.LevelStats;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LevelEventsTest {
	@Test
	public void levelEventsReachTheInstalledSink() {
		// Cleared so stats built by earlier tests do not carry over.
		LevelStats.instance = null;
		GameDriver game = new GameDriver();
		assertNotNull(game.until(TitleScene.class, 600));
		AnalyticsService sink = AnalyticsService.instance;
		assertSame(sink, Analytics.sink);
		assertTrue(sink.userProperties.containsKey("last_game_start_time"));
		assertSame(game.activity.getApplication(), AppEventsLogger.activated);

		// A lost level: reported to the sink and counted by the level's stats.
		GameContext context = GameSession.getContext();
		LevelScreen screen = new LevelScreen(null, context);
		sink.events.clear();
		screen.onRetry();
		// Play time is set before onLose, which then reports the end of the stage.
		context.playStats.playTime = 30;
		screen.onLose();
		// onRetry and onLose together must produce exactly these events, in this order.
		assertEquals(Arrays.asList("startLevel", "enter_stage", "end_stage"), sink.events);
		assertEquals(1, GameSession.getInstance().stats.failCountStore.get());

		// Milestones: level 20, then every 50, each once.
		sink.events.clear();
		screen.onLevelPassed(LevelCatalog.getLevel(20), false, 3);
		screen.onLevelPassed(LevelCatalog.getLevel(20), false, 3);
		LevelStats.reportLevel(21);
		LevelStats.reportLevel(50);
		// Passing level 20 twice and reporting 21 add nothing beyond the first milestone, so the
		// milestone for 50 is the second.
		assertEquals(2, Collections.frequency(sink.events, "level_milestone"));
		assertEquals("level_milestone", sink.events.get(sink.events.size() - 1));
	}
}
