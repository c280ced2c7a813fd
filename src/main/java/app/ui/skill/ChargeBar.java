/*
 * Draws a charge bar image through a wave shader, passing the unfilled share as a uniform. The
 * shader is taken from AssetManager under the class key when present, otherwise built and stored
 * there if it compiles. act advances a time value at a speed that wanders within 4 to 5 and
 * recomputes a wave width, and draw passes both to the shader. Without a shader, or when full, the
 * plain image is drawn; when empty with a shader, nothing is drawn.
 */
package app.ui.skill;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import game.core2.AssetManager;
import tools.AdLogger;
import com.badlogic.gdx.math.MathUtils;
import tools.RandomUtils;

public class ChargeBar extends Image {

    public ShaderProgram chargeShader;

    public float progress;

    public float fillRatio = 1;

    public float speed = 4;

    public float diffLength;

    private void loadShader() {
        chargeShader = (ShaderProgram) AssetManager.getResource(ChargeBar.class);
        if (chargeShader == null) {
            chargeShader = new ShaderProgram(AssetManager.openFileHandle("shader/chargeBarVertex.vert"),
                    AssetManager.openFileHandle("shader/chargeBarFrag.frag"));
            // If isCompiled() reports failure, getLog() is logged and the field is nulled, so drawing falls back
            // to the plain sprite.
            if (chargeShader.isCompiled()) {
                AssetManager.putResource(ChargeBar.class, chargeShader);
            } else {
                AdLogger.log(this, "Shader Err:", chargeShader.getLog());
                chargeShader = null;
            }
        }
    }

    public ChargeBar(Drawable region) {
        super(region);
        loadShader();
    }

    public ChargeBar() {
        super(AssetManager.getSpriteSheet("images/ui/game/startprop/3/showingame/ks-skill3-nei-jindu.png"));
        loadShader();
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // 随机变速
        speed += 0.5f * RandomUtils.randomInt(-1, 1);
        // The random step is clamped, so progress always grows by 4 to 5 per unit of delta.
        speed = MathUtils.clamp(speed, 4.0f, 5.0f);

        progress += delta * speed;
        // diffLength peaks at 0.02 when fillRatio is 0.5 and falls to 0 at 0 or 1; for example,
        // 0.25 gives (1 - 0.5) * 0.02 = 0.01.
        diffLength = (1 - Math.abs(fillRatio - 0.5f) * 2) * 0.02f;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (chargeShader == null) {
            super.draw(batch, alpha);
            return;
        }

        // An empty bar draws nothing, but only on the shader path.
        if (fillRatio == 0) {
            return;
        }

        if (fillRatio >= 1f) {
            // 满格不需要隐藏
            super.draw(batch, alpha);
            return;
        }

        // The batch's shader is saved and restored after drawing, so actors drawn after this one
        // keep the batch's own shader.
        ShaderProgram backupShader = batch.getShader();
        batch.setShader(chargeShader);
        chargeShader.setUniformf("u_time", progress);
        chargeShader.setUniformf("u_wavePercent", 0.03f);
        // For example, fillRatio 0.3 sends 0.7.
        chargeShader.setUniformf("u_showPercent", 1 - fillRatio);
        chargeShader.setUniformf("u_diffLen", diffLength);

        super.draw(batch, alpha);

        batch.setShader(backupShader);
    }
}
