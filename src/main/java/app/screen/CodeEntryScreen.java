/*
 * Shows a dialog with a 3-by-4 keypad that builds a code string from button presses and compares
 * it with a stored value when OK is pressed. One shared listener serves all twelve buttons and
 * reads each button's label from its user object to decide whether to append, clear or submit. A
 * matching code flips the debug flag, opens the debug menu and hides this dialog, while any other
 * code hides the keypad.
 */
package app.screen;

import util.ActorLayout;

import common.DebugFlags;

import app.debug.DebugMenuScene;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.core2.AssetManager;
import game.core2.FontRegistry;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui2.OutlineLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

@SuppressWarnings("ALL")
public class CodeEntryScreen extends BaseDialog {

    /**
     * Read left to right and top to bottom: index i goes to column i % 3 and row i / 3, so the
     * last row holds 0, C and OK.
     */
    public static final String[] keyLabels = {
        "7", "8", "9",
        "4", "5", "6",
        "1", "2", "3",
        "0", "C", "OK"
    };

    public static String expectedCode = "01234567898";

    public OutlineLabel display;
    public Group keypad;

    public InputListener keyListener = new InputListener() {
        // The buffer lives inside the single listener, so every key writes to the same text, and
        // submit does not clear it.
        public StringBuilder entered = new StringBuilder();
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            String value = (String) event.getTarget().getUserObject();
            if ("C".equals(value)) {
                entered.delete(0, entered.length());
            } else if ("OK".equals(value)) {
                submit(entered.toString());
            } else if (entered.length() < 120) {
                entered.append(value);
            }
            display.setText(entered.toString());
            return true;
        }
    };

    public CodeEntryScreen() {
        super();
        locked = true;
        backable = true;
        keypad = ActorLayout.newGroup();
        keypad.setSize(400, 440);
        panel.addActor(keypad);

        display = FontRegistry.createOutlineLabel("----");
        display.setOutline(2, Color.GRAY);
        keypad.addActor(display);
        display.setPosition(keypad.getWidth() / 2, keypad.getHeight() + 20, Align.bottom);

        float widthUnit = keypad.getWidth() / 3;
        float heightUnit = keypad.getHeight() / 4;
        for (int i = 0; i < keyLabels.length; i++) {
            Image background = AssetManager.createParticleEffectFor(Color.WHITE);
            background.setSize(120, 60);
            OutlineLabel label = FontRegistry.createOutlineLabel(keyLabels[i]);
            label.setOutline(3, Color.RED);
            label.setSizeAndFit(background.getWidth(), background.getHeight());
            Actor widget = new LabeledButton(background, label);
            keypad.addActor(widget);
            widget.setUserObject(keyLabels[i]);
            int col = i % 3;
            int row = i / 3;
            // Centers each key in its grid cell: x = 200 + (col - 1) * 133.3 and y = 220 + (1.5 -
            // row) * 110, so "7" (col 0, row 0) lands near (66.7, 385) and "OK" (col 2, row 3)
            // near (333.3, 55).
            widget.setPosition(keypad.getWidth() / 2 + (col - 1.5f + 0.5f) * widthUnit, keypad.getHeight() / 2 + (1 - row + 0.5f) * heightUnit, Align.center);
            widget.addListener(keyListener);
        }
    }

    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(keypad, this);
    }

    public void submit(String code) {
        if (!code.equals(expectedCode)) {
            keypad.setVisible(false);
            return;
        }
        // XOR with true flips the flag, so each correct submission toggles debug mode instead of
        // always turning it on.
        DebugFlags.enabled ^= true;
        DebugMenuScene debugMenu = new DebugMenuScene();
        debugMenu.showOn();
        tryHide(true);
    }
}
