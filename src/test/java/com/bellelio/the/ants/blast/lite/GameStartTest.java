package com.bellelio.the.ants.blast.lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.screen2.BootScene;
import scene.SceneManager;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void startOpensBootSceneBehindTheIntegrityCheck() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Gdx.app == activity);
		assertTrue(SceneManager.getCurrentScene() instanceof BootScene);
		// BootScene's first texture lookup runs the integrity check, which asks the activity to finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
