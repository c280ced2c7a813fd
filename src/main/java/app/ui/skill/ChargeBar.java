package app.ui.skill;

import game.core2.AssetManager;
import i2.d_2;
import j2.e_2;
import app.gl.m_2;
import support.AdLogger;
import support.AngleUtil;
import tools.RandomUtils;
import y0.b_2;

public class ChargeBar extends d_2 {

    public m_2 chargeShader;

    public float progress;

    public float fillRatio = 1;

    public float speed = 4;

    public float diffLength;

    private void loadShader() {
        // The shader is cached per class, so every bar shares one compiled program.
        chargeShader = (m_2) AssetManager.getResource(ChargeBar.class);
        if (chargeShader == null) {
            chargeShader = new m_2(AssetManager.openFileHandle("shader/chargeBarVertex.vert"),
                    AssetManager.openFileHandle("shader/chargeBarFrag.frag"));
            // If f0 reports failure, c0 is logged and the field is nulled, so drawing falls back
            // to the plain sprite.
            if (chargeShader.f0()) {
                AssetManager.putResource(ChargeBar.class, chargeShader);
            } else {
                AdLogger.error(this, "Shader Err:", chargeShader.c0());
                chargeShader = null;
            }
        }
    }

    public ChargeBar(e_2 region) {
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
    public void W(float delta) {
        super.W(delta);

        // 随机变速
        speed += 0.5f * RandomUtils.randomInt(-1, 1);
        // Random steps of 0.5 are kept within 4 to 5.
        speed = AngleUtil.clamp(speed, 4.0f, 5.0f);

        progress += delta * speed;
        // The edge width peaks at 0.02 when half full and is 0 when empty or full, e.g. fillRatio
        // 0.25 gives 0.01.
        diffLength = (1 - Math.abs(fillRatio - 0.5f) * 2) * 0.02f;
    }

    @Override
    public void f0(b_2 batch, float alpha) {
        if (chargeShader == null) {
            super.f0(batch, alpha);
            return;
        }

        // An empty bar draws nothing.
        if (fillRatio == 0) {
            return;
        }

        if (fillRatio >= 1f) {
            // 满格不需要隐藏
            super.f0(batch, alpha);
            return;
        }

        // The batch's previous shader is restored after drawing, so later actors are unaffected.
        m_2 backupShader = batch.L();
        batch.G(chargeShader);
        chargeShader.l0("u_time", progress);
        chargeShader.l0("u_wavePercent", 0.03f);
        // The shader takes the hidden share, e.g. fillRatio 0.3 hides 0.7.
        chargeShader.l0("u_showPercent", 1 - fillRatio);
        chargeShader.l0("u_diffLen", diffLength);

        super.f0(batch, alpha);

        batch.G(backupShader);
    }
}
