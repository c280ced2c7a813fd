package game.effect;

import app.arena.EffectLayer;
import game.core2.Assets;
import game.particle.EffectActor;
import util.Index;

public class ComboBoomEffect extends BombEffect {

    @Override
    public void initEffect() {
        X(h2.a_2.l(h2.a_2.x(360, 10)));
        g2.b_2 dilei = Assets.createSprite("images/game/effects/ncombo2/lianji-dileiicon.png");
        w1(dilei);
        dilei.f1(0.80f);
        Index.center(dilei, this);

        g2.b_2 yingxianlizi = Assets.createParticleEmitter("images/game/effects/ncombo2/lianjidilei-yingxianlizi");
        w1(yingxianlizi);
        yingxianlizi.c1(y0() / 2 + 28, l0() / 2 + 12);
    }

    @Override
    public void applyEffect(EffectLayer scene) {
        // Strength 30 like the ultimate boom, but it lasts 0.8 instead of 1.
        scene.shakeCamera(30, 0.8f);
    }

    /**
     * Nothing to switch here, even though the turret calls this on the flying copy.
     */
    @Override
    public void startAnim() {
        
    }

    @Override
    public g2.b_2 createAnim(float ultimatePct) {
        EffectActor bomb = Assets.createParticleEmitter("images/game/effects/ncombo2/bomb_use/ljdl-po");
        Index.centerOrigin(bomb);
        bomb.start();
        return bomb;
    }

    @Override
    public float getDuration() {
        return 150;
    }
}
