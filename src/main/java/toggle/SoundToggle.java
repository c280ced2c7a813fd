/*
 * A button that flips a Tracker setting on each change event and then swaps its icon to match.
 * Subclasses pick the setting by overriding isOn and setOn.
 */
package toggle;

import app.callback.SingleConsumer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core2.AssetManager;
import game.core2.Tracker;
import ui2.ListenerGroup;

// Button switching the sound effects on and off; the icon shows the state (<path>-kai / <path>-guan).
public class SoundToggle extends ListenerGroup {
    public final Image icon;
    public final String path;

    public SoundToggle() {
        this("images/ui/game/pause/zt-yinxiao");
    }

    public SoundToggle(String path) {
        // The first image is always the on one; the constructor's refresh then corrects it.
        this(AssetManager.createSprite(path + "-kai.png"), path);
    }

    public SoundToggle(Image icon, String path) {
        super(icon);
        this.icon = icon;
        this.path = path;
        // refresh runs in the constructor, before any click, and calls the overridable isOn, so it
        // reflects a subclass's setting from the start.
        refresh();
        setChangeListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                // State is read again on every change, so an edit made elsewhere is not
                // overwritten by a stale value.
                setOn(!isOn());
                refresh();
            }
        });
    }

    public boolean isOn() {
        return Tracker.isSoundOn();
    }

    public void setOn(boolean on) {
        Tracker.setSoundOn(on);
    }

    public void refresh() {
        icon.setDrawable(AssetManager.getSpriteSheet(path + (isOn() ? "-kai.png" : "-guan.png")));
    }
}
