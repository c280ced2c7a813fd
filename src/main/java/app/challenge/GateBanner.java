/*
 * Draws a static building topped by a closed gate, which ChallengeMap places above the last level.
 * createFrame layers the same images as GateDoor, with the doors shut and no crown, and adds a
 * centered coming-soon label when isPlaceholder is true.
 */
package app.challenge;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.core2.AssetManager;
import com.badlogic.gdx.utils.Align;

public class GateBanner extends Group {


    public Image baseImage;

    public GateBanner(boolean isPlaceholder) {
        setTransform(false);

        // This is the same 57 offset that LevelNode uses for this generic building image, so the
        // banner's gate lines up with the level gates below it.
        float headerHeight = 57f;
        baseImage = UiUtils.addImage(this, "images/ui/challenge/kn-lou-tongyong.png");
        float centerX = getWidth() / 2f;
        Group bannerFrame = createFrame(isPlaceholder);
        addActor(bannerFrame);
        bannerFrame.setPosition(centerX, headerHeight, Align.bottom);
    }

    /**
     * Builds the same door layers as GateDoor but static.
     */
    public final Group createFrame(boolean isPlaceholder) {
        Group gate = ActorLayout.newGroup();

        float doorY = 2.0f;

        Actor frameImage = UiUtils.addImage(gate, "images/ui/challenge/kn-guankamenkuang.png");

        float centerX = gate.getWidth() / 2f;

        Actor openedFrame = AssetManager.createSprite("images/ui/challenge/kn-guankamenkaihou.png");
        gate.addActor(openedFrame);
        openedFrame.setPosition(centerX, doorY, Align.bottom);

        Actor doorLeft = AssetManager.createSprite("images/ui/challenge/kn-guankamen2.png");
        gate.addActor(doorLeft);
        // The left door's bottom-right corner and the right door's bottom-left corner both meet at
        // centerX, so the two halves close in the middle.
        doorLeft.setPosition(centerX, doorY, Align.bottomRight);

        Actor doorRight = AssetManager.createSprite("images/ui/challenge/kn-guankamen1.png");
        gate.addActor(doorRight);
        doorRight.setPosition(centerX, doorY);

        // Raised last so the frame covers the door edges.
        frameImage.toFront();

        if (isPlaceholder) {
            // The label uses the same height as GateDoor's level number.
            float labelY = 85f;
            Actor label = LabelFactory.createLabel(S.comingSoon);
            gate.addActor(label);
            label.setPosition(centerX, labelY, Align.center);
        }

        return gate;
    }
}
