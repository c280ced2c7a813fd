/*
 * An Image that stretches one TextureRegion to its bounds and draws with the ShaderFactory shader
 * while shaderEnabled is set.
 */
package ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import shader.ShaderFactory;

public class ShaderImage extends Image {
    public boolean shaderEnabled;

    public ShaderImage(TextureRegion bg) {
        super(new TextureRegionDrawable(bg), Scaling.stretch, 1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!shaderEnabled) {
            super.draw(batch, parentAlpha);
        } else {
            // There is no explicit flush here; the code relies on the batch's setShader to flush
            // pending sprites, which libgdx's SpriteBatch does while drawing.
            ShaderProgram old = batch.getShader();
            batch.setShader(ShaderFactory.get());
            super.draw(batch, parentAlpha);
            batch.setShader(old);
        }
    }
}
