/*
 * An abstract hook tied to one dialog event type; a subclass supplies fire, which gets the dialog.
 * The type carries an event code and a once flag, and holders read them through the getters.
 */
package event;

import app.ui.BaseDialog;

// Dialog event hook: fire(dialog) runs when the dialog reaches the type's event.
public abstract class Trigger {
    public enum TriggerType {
        /**
         * The code names the event, so CallOnce_HideDone shares code 3 with HideDone and differs
         * only in its once flag.
         */
        ShowCalled(0, false), ShowDone(1, false), HideCalled(2, false), HideDone(3, false), CallOnce_HideDone(3, true);

        public final int code;
        public final boolean once;

        TriggerType(int code, boolean once) {
            this.code = code;
            this.once = once;
        }

        public int getCode() {
            return code;
        }

        public boolean isOnce() {
            return once;
        }
    }

    public final TriggerType type;

    public Trigger(TriggerType type) {
        this.type = type;
    }

    public TriggerType getType() {
        return type;
    }

    public abstract void fire(BaseDialog dialog);
}
