/*
 * Checks the title's back-key handling and the lives it grants. A paused title ignores input, back
 * opens an ExitDialog, and a second back hides it and fires its hide trigger once. The title
 * raises the lives to five only while level 1 has no stars.
 */
package app.screen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.reward.PropType;
import app.screen.AppUpdateScreen;
import app.screen.ExitDialog;
import app.ui.BaseDialog;
import common.AdManager;
import event.Trigger;
import game.Debug;
import game.core2.LevelCatalog;
import game.core2.LifeManager;
import scene.FreshGame;
import scene.SceneManager;
import testing.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class TitleSceneTest {
	/**
	 * Looks only at the title's direct children; the later null checks rely on the dialog being
	 * gone from them once it has hidden.
	 */
	static ExitDialog exitDialog(TitleScene title) {
		for (Actor actor : title.getChildren())
			if (actor instanceof ExitDialog) return (ExitDialog) actor;
		return null;
	}

	@Test
	public void backOpensTheExitDialogAndTheNextBackHidesIt() {
		GameDriver game = FreshGame.start();
		TitleScene title = game.until(TitleScene.class, 600);
		// A paused scene takes neither the back key nor a tap.
		title.setPaused(true);
		game.frames(30).back().tap(360, 640).frames(40);
		assertSame(title, SceneManager.getCurrentScene());
		assertNull(exitDialog(title));
		title.setPaused(false);
		game.back().frames(40);
		ExitDialog exit = exitDialog(title);
		assertTrue(exit.isVisible());
		// A one-element array lets the anonymous trigger count its calls, since it can capture
		// only effectively final locals.
		int[] hideDone = {0};
		exit.addTrigger(new Trigger(Trigger.TriggerType.CallOnce_HideDone) {
			@Override
			public void fire(BaseDialog dialog) {
				hideDone[0]++;
			}
		});
		// The open dialog takes the next back: it hides and leaves; the title opens no other.
		game.back().frames(40);
		assertNull(exitDialog(title));
		assertEquals(1, hideDone[0]);
	}

	@Test
	public void theTitleGivesFiveLivesUntilLevel1IsDoneAndPromptsANewerVersion() {
		GameDriver game = FreshGame.start();
		// Two lives are spent before the title shows, so the five seen on the title are lives it
		// restored.
		LifeManager.consumeLife();
		LifeManager.consumeLife();
		// Both values are set before the title builds; with them in place, the top child must be
		// the AppUpdateScreen after the 220 frames below.
		AdManager.nextLevel = 2;
		Debug.rewardLevel = 1;
		TitleScene title = game.until(TitleScene.class, 600);
		assertEquals(5, PropType.Life.getAmount());
		game.frames(220);
		// rewardLevel is put back to Integer.MAX_VALUE as soon as the wait is over.
		Debug.rewardLevel = Integer.MAX_VALUE;
		assertTrue(title.getChildren().peek() instanceof AppUpdateScreen);
		// Once level 1 is done, a life lost stays lost on the title.
		LevelCatalog.getInstance().bestStars[0] = 100;
		LifeManager.consumeLife();
		// Showing the title again reruns its life check. With level 1 now starred, the life just
		// spent stays spent: 5 - 1 = 4.
		SceneManager.showScene(TitleScene.class);
		assertEquals(4, PropType.Life.getAmount());
		// The star mark is cleared again so the catalogue instance does not carry it.
		LevelCatalog.getInstance().bestStars[0] = 0;
	}
}
