/*
 * A full-screen layer that registers itself as the static instance when built. onCreate adds the
 * map, the life bar and the pass icon in that order, so later ones draw on top. onEnter starts the
 * background music and plays any pending floor unlock, and onResize fits the map to the layer and
 * pins both widgets to the top row.
 */
package hub;

import app.audio.SoundEffects;
import app.challenge.ChallengeMap;
import app.screen2.MainMenuScene;
import app.tordatra.TordaTraPopup;
import app.ui.BaseLayer;
import app.ui.popup.LifeBar;
import util.UiUtils;
import scene.SceneManager;
import com.badlogic.gdx.utils.Align;

/**
 * Hard-challenge hub: the challenge map with the life bar
 * (the focus layer, whose icon flies into the next floor) and the pass icon (the reward layer).
 */
public class GameController extends BaseLayer {
    public static GameController instance;
    public ChallengeMap map;
    public LifeBar lifeBar;
    public TordaTraPopup passIcon;

    public GameController() {
        instance = this;
    }

    public static GameController getInstance() {
        return instance;
    }

    public void setInputLocked(boolean locked) {
        // Locking input here means pausing the whole layer.
        setPaused(locked);
    }

    public LifeBar getFocusLayer() {
        return lifeBar;
    }

    public TordaTraPopup getRewardLayer() {
        return passIcon;
    }

    @Override
    public boolean onBackPressed() {
        SceneManager.switchScene(MainMenuScene.class);
        return false;
    }

    @Override
    public void onCreate() {
        addActor(map = new ChallengeMap());
        addActor(lifeBar = new LifeBar(true));
        addActor(passIcon = new TordaTraPopup());
    }

    @Override
    public void onEnter() {
        SoundEffects.playBgm();
        map.playPendingUnlock();
    }

    @Override
    public void onResize() {
        map.setSize(getWidth(), getHeight());
        map.layout();
        // Scroll input goes to the map, which is re-sized on every resize.
        UiUtils.getStage().setScrollFocus(map);
        // The top row sits 60 below the top edge; at a height of 1280 it is at y 1220. Both
        // widgets are 30 in from their side.
        float y = getHeight() - 60;
        lifeBar.setPosition(30, y, Align.left);
        passIcon.setPosition(getWidth() - 30, y, Align.right);
    }
}
