package app.challenge;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.core2.AssetManager;

/**
 * Building shown above the last level. It uses the same background and gate base height as a
 * generic LevelNode.
 */
public class GateBanner extends Group {


    public Image baseImage;

    public GateBanner(boolean isPlaceholder) {
        setTransform(false);

        // Matches the generic building's gate base in LevelNode.
        float headerHeight = 57f;
        baseImage = UiUtils.addImage(this, "images/ui/challenge/kn-lou-tongyong.png");
        float centerX = getWidth() / 2f;
        Group bannerFrame = createFrame(isPlaceholder);
        addActor(bannerFrame);
        bannerFrame.setPosition(centerX, headerHeight, 4);
    }

    /**
     * Builds the same door layers as GateDoor but static. The local baseImage shadows the field of
     * the same name.
     */
    public final Group createFrame(boolean isPlaceholder) {
        Group baseImage = ActorLayout.newGroup();

        float logoOffsetX = 2.0f;

        Actor logo = UiUtils.addImage(baseImage, "images/ui/challenge/kn-guankamenkuang.png");

        float centerX = baseImage.getWidth() / 2f;

        Actor logoTitle2 = AssetManager.createSprite("images/ui/challenge/kn-guankamenkaihou.png");
        baseImage.addActor(logoTitle2);
        logoTitle2.setPosition(centerX, logoOffsetX, 4);

        Actor logoTitle3 = AssetManager.createSprite("images/ui/challenge/kn-guankamen2.png");
        baseImage.addActor(logoTitle3);
        logoTitle3.setPosition(centerX, logoOffsetX, 20);

        Actor logoTitle4 = AssetManager.createSprite("images/ui/challenge/kn-guankamen1.png");
        baseImage.addActor(logoTitle4);
        logoTitle4.setPosition(centerX, logoOffsetX);

        // The frame was added first. Bringing it to the front draws it over the door sprites added
        // after it.
        logo.toFront();

        // The coming-soon label appears only on the placeholder.
        if (isPlaceholder) {
            float text = 85f;
            Actor textActor = LabelFactory.createLabel(S.comingSoon);
            baseImage.addActor(textActor);
            textActor.setPosition(centerX, text, 1);
        }

        return baseImage;
    }
}
