/*
 * A Group that, when shaderEnabled is set, draws its children with the shader from ShaderFactory.
 * It flushes before and after, so sprites batched outside the group keep the previous shader,
 * which is then restored.
 */
package ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;

import shader.ShaderFactory;

public class ShaderGroup extends Group {

    public boolean shaderEnabled;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shaderEnabled) {
            ShaderProgram old = batch.getShader();
            batch.flush();
            batch.setShader(ShaderFactory.get());
            super.draw(batch, parentAlpha);
            batch.flush();
            batch.setShader(old);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
