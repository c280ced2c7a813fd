/*
 * Builds an exit confirmation with an icon, yes, cancel and more-games buttons. When a full-screen
 * ad image is already cached locally, it also adds a clickable ad banner and an ad label. The
 * constructor only creates actors and wires listeners; onShowStart places them each time the
 * dialog starts to show. It lays the buttons out around the more button and scales the banner
 * according to orientation. The show and hide animations are replaced by direct calls to
 * showComplete and hideComplete, and finishHide runs the optional onDismissed callback after the
 * base hide.
 */
package app.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.callback.Callback;
import app.ui.ActorClickListener;
import app.ui.BaseDialog;
import app.ui.GameApp;
import game.Debug;
import game.GameConfig;
import game.core2.AssetManager;

import ads.AdImageLoader;
import ads.AdLoader;
import ads.AdManager;
import ads.AdType;

public class ExitDialog extends BaseDialog {

    public Image yesButton;
    public Image cancelButton;
    public Image moreButton;
    public Image exitIcon;
    public Image adBanner;
    public Image adLabel;
    /**
     * Called when yes is clicked, before the app instance is disposed; may be null.
     */
    public Callback onConfirmExit;
    /**
     * Called from finishHide after the base class finishes hiding; may be null.
     */
    public Callback onDismissed;

    public ExitDialog() {
        backable = true;
        setOrigin(Align.center);
        // Makes the backing mask fully opaque (alpha 1).
        mask.getColor().a = 1f;

        exitIcon = AssetManager.createSprite("images/copart/exit.png");
        addActor(exitIcon);

        moreButton = AssetManager.createSprite("images/copart/more-anniu.png");
        moreButton.addListener(new ActorClickListener() {
            @Override
            public void clicked(Actor actor) {
                GameConfig.instance.openMoreGames();
            }
        });
        addActor(moreButton);

        yesButton = AssetManager.createSprite("images/copart/yes-anniu.png");
        yesButton.addListener(new ActorClickListener() {
            @Override
            public void clicked(Actor actor) {
                // onConfirmExit runs first, so it still runs while the app instance exists.
                if (onConfirmExit != null) {
                    onConfirmExit.call();
                }
                GameApp.disposeInstance();
                System.out.println("Game Exit..");
            }
        });
        addActor(yesButton);

        cancelButton = AssetManager.createSprite("images/copart/cancel-anniu.png");
        cancelButton.addListener(new ActorClickListener() {
            @Override
            public void clicked(Actor actor) {
                tryHide(true);
            }
        });
        addActor(cancelButton);

        // adBanner and adLabel stay null when the chosen ad is not cached; onShowStart checks
        // adBanner before touching either.
        String fullAdUrl = AdManager.pickFullAdToShow(true);
        if (AdImageLoader.isCached(fullAdUrl, AdType.fullAd)) {
            adBanner = new Image(AdImageLoader.loadFullAdFromLocal(fullAdUrl));
            adBanner.setOrigin(Align.bottom);
            addActor(adBanner);

            adBanner.addListener(new ActorClickListener() {
                @Override
                public void clicked(Actor actor) {
                    // The click is reported under the ad URL joined with its iOS app id and tagged
                    // "exit", then the same URL is passed to openStore.
                    AdManager.reportAdClickByType(fullAdUrl + AdLoader.getIosAppId(fullAdUrl), AdType.fullAd, "exit");
                    GameConfig.instance.openStore(fullAdUrl);
                }
            });
            adLabel = AssetManager.createSprite("images/copart/ad.png");
            addActor(adLabel);
        }
    }

    @Override
    public void playHideAnim() {
        hideComplete();
    }

    @Override
    public void finishHide() {
        super.finishHide();
        if (onDismissed != null) {
            onDismissed.call();
        }
    }

    @Override
    public void playShowAnim() {
        showComplete();
    }

    @Override
    public void onShowStart() {
        exitIcon.setPosition(getWidth() / 2, getHeight(), Align.top);
        moreButton.setPosition(getWidth() / 2, 15, Align.bottom);

        // Yes sits 30 units left of the more button and cancel sits 30 units right of it. Both are
        // left-aligned at the more button's vertical middle, so all three share one row.
        yesButton.setPosition(moreButton.getX() - yesButton.getWidth() - 30,
                moreButton.getY() + moreButton.getHeight() / 2, Align.left);
        cancelButton.setPosition(moreButton.getX() + moreButton.getWidth() + 30,
                moreButton.getY() + moreButton.getHeight() / 2, Align.left);

        if (adBanner != null) {
            if (Debug.orientation == 1) {
                // In orientation 1 the banner is scaled to the dialog width minus 80; for example,
                // a width of 720 and a 640-wide image give a scale of 1.0. Otherwise the scale
                // fits the height left between the exit icon and the more button, minus 10.
                float scaleW = (getWidth() - 80) / adBanner.getWidth();
                adBanner.setScale(scaleW);
                adBanner.setPosition(getWidth() / 2, moreButton.getY() + moreButton.getHeight() + 25, Align.bottom);
            } else {
                float scaleH = (getHeight() - exitIcon.getHeight() - moreButton.getHeight() - moreButton.getY() - 10) / adBanner.getHeight();
                adBanner.setScale(scaleH);
                adBanner.setPosition(getWidth() / 2, moreButton.getY() + moreButton.getHeight() + 10, Align.bottom);
            }
            // Takes the banner's local origin, its bottom-left corner after scaling, in stage
            // coordinates and puts the ad label's bottom-left corner there.
            Vector2 adbarPos = adBanner.localToStageCoordinates(new Vector2(0, 0));
            adLabel.setPosition(adbarPos.x, adbarPos.y);
        }
    }
}
