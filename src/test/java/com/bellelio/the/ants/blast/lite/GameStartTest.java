/*
 * Starts GameActivity under Robolectric. A normal start must make the activity the libGDX
 * application, show BootScene and then finish. A launcher start into a task the activity does not
 * root must finish before any game view is built.
 */
package com.bellelio.the.ants.blast.lite;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.screen2.BootScene;
import scene.SceneManager;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void startOpensBootSceneBehindTheIntegrityCheck() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Runs the tasks posted to the main looper, so the work queued during setup is done before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// An identity check: the activity itself must be Gdx.app.
		assertTrue(Gdx.app == activity);
		assertTrue(SceneManager.getCurrentScene() instanceof BootScene);
		// BootScene's first texture lookup runs the integrity check, which asks the activity to finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLauncherStartIntoARunningTaskFinishesAtOnce() {
		ActivityController<GameActivity> start = Robolectric.buildActivity(GameActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Makes the activity report that it is not the root of its task, before create runs.
		shadowOf(start.get()).setIsTaskRoot(false);
		// Only create is driven, not the full setup, since the activity is expected to stop there.
		GameActivity activity = start.create().get();
		assertTrue(activity.isFinishing());
		assertNull("no game view", activity.gameView);
	}
}
