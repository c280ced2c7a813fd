/*
 * Shows the Revive_Token count beside its icon; the label starts empty and is filled when the
 * Timer action added in the constructor runs.
 */
package app.ui.popup;

import app.reward.PropType;
import task.Timer;

public class ReviveTokenPopup extends BasePopup {

    public ReviveTokenPopup() {
        super();

        addAction(new Timer(0.1f) {
            @Override
            public void run() {
                hintLabel.setNumber(PropType.Revive_Token.getCount());
            }
        });
    }

    @Override
    public String getIconPath() {
        return PropType.Revive_Token.getIconPath();
    }
}
