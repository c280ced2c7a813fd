/*
 * Settings dialog: a titled panel whose content row holds music and sound toggles and an exit
 * button. It also has a swipe gesture on the content panel and, in debug builds or when the debug
 * entry is enabled, a debug menu label. The exit button disposes the app on iOS; on other
 * platforms it shows an ExitDialog and asks this screen to hide. setupControls runs last in the
 * constructor, after the row layout. Its listener keeps the swipe progress across separate
 * touches.
 */
package app.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import util.ActorLayout;
import app.ui.ActorClickListener;
import app.ui.BaseDialog;
import toggle.MusicToggle;
import toggle.SoundToggle;
import app.callback.SingleConsumer;
import app.debug.DebugMenuScene;
import app.debug.DebugSettings;
import app.ui.GameApp;
import util.UiUtils;
import app.util.BuildConfig;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import com.badlogic.gdx.graphics.Color;
import ui2.ListenerGroup;

public class SettingScreen extends BaseDialog {
    public ListenerGroup exitButton;
    public TitledDialog settingDialog;
    public MusicToggle musicToggle;
    public SoundToggle soundToggle;

    public SettingScreen() {
        backable = true;
        locked = true;

        settingDialog = new TitledDialog(640, 430, S.setting, this);
        panel.addActor(settingDialog);
        // The content is resized before the row layout below, which reads the content area's width
        // and height.
        settingDialog.resizeContent(340);

        Group content = settingDialog.getContentArea();
        musicToggle = new MusicToggle();
        content.addActor(musicToggle);

        soundToggle = new SoundToggle();
        content.addActor(soundToggle);

        exitButton = new ListenerGroup(AssetManager.createSprite("images/ui/game/pause/zt-tuichu.png"));
        content.addActor(exitButton);

        exitButton.setChangeListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    GameApp.disposeInstance();
                    System.out.println("Game Exit..");
                } else {
                    // The new ExitDialog is shown first, then this screen requests its own hide;
                    // no onDismissed is set on the exit dialog.
                    new ExitDialog().showOn();
                    tryHide(true);
                }
            }
        });

        float rowWidth = 510;
        // Spreads the three actors over a 510-wide row centered in the content area.
        UiUtils.arrangeRow(rowWidth, content.getWidth() / 2, content.getHeight() / 2,
                musicToggle, soundToggle, exitButton);

        setupControls();
    }

    @Override
    public void onHide() {
    }


    @Override
    public void onShown() {
        // Delegates to onClosed, which is an empty hook in this class.
        onClosed();
    }

    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(settingDialog, this);
    }

    public void onClosed() {
    }

    public final void setupControls() {
        Group content = settingDialog.getContentPanel();
        // Touch is enabled on the content panel so the listener below receives its touches.
        ActorLayout.enableTouch(content);
        // Swiping left, then right, then up opens the code entry screen
        content.addListener(new InputListener() {
            // state counts completed steps of the gesture: 0 none, 1 after the left swipe, 2 after
            // the right swipe.
            public float startX, startY;
            public int state = 0;

            @Override
            public boolean touchDown(InputEvent event, float px, float py, int pointer, int button) {
                startX = px;
                startY = py;
                // Returning true claims the touch, so touchUp is delivered to this listener for
                // the same pointer.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float px, float py, int pointer, int button) {
                float dx = px - startX;
                // dy is start minus end, so it is positive when the touch ends at a smaller y than
                // it started.
                float dy = startY - py;

                // Example: a release with dx -200 and dy 10 in state 0 sets state 1; dx 200 next
                // sets 2; then dy 150 with dx 20 opens CodeEntryScreen. That last branch returns
                // without resetting, so state stays 2. Any release matching no step resets state
                // to 0.
                if (dy >= 140 && Math.abs(dx) < 100) {
                    if (state == 2) {
                        new CodeEntryScreen().showOn();
                        return;
                    }
                } else if (Math.abs(dy) < 100) {
                    if (dx < -140) {
                        if (state == 0) {
                            state = 1;
                            return;
                        }
                    } else if (dx > 140 && state == 1) {
                        state = 2;
                        return;
                    }
                }
                state = 0;
            }

        });

        // The debug menu entry appears in debug builds or when DebugSettings.isDebugEntryShown()
        // is true.
        if (BuildConfig.DEBUG || DebugSettings.isDebugEntryShown()) {
            // The label is added to this dialog, not the settings panel, so (10, 10) is in the
            // dialog's coordinates.
            Actor debugLabel = FontRegistry.createOutlineLabelAligned("[DEBUGSet]", Color.WHITE);
            ActorLayout.enableTouch(debugLabel);
            addActor(debugLabel);
            debugLabel.setPosition(10, 10);
            debugLabel.addListener(new ActorClickListener() {
                @Override
                public void clicked(Actor actor) {
                    new DebugMenuScene().showOn();
                }
            });
        }
    }
}
