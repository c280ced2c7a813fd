package game.ui.effects;

import actions.TimedAction;

import fx.EffectActor;

import game.core2.AssetManager;

import geometry.polygon.SpineActor;

import render.Index;

/** At x and y there will be animation of endpoint appearing. */
public class EndpointEffect extends g2.e_2 {

    public SpineActor cave;
    public EffectActor particles;

    public EndpointEffect(float x, float y, float rotation) {
        P1(false);
        w1(cave = AssetManager.loadSpine("images/ui/game/endpoint/cave.json"));
        Index.update(cave, this);
        cave.C1(0, true);
        cave.E1(true);
        cave.f1(0);

        // The particle asset name is given without an extension, unlike the spine path.
        w1(particles = AssetManager.loadParticle("images/ui/game/endpoint/dongkou-lizi-xishou"));
        Index.update(particles, this);
        d1(x, y, 1);
    }

    public void playAnimation() {
        cave.X(h2.a_2.I(
                h2.a_2.F(1.2f, 1.2f, 0.2f, t1.e_2.w),
                h2.a_2.E(1.25f, 1.25f, 0.1f),
                h2.a_2.E(1, 1, 0.1f)));
        // The 0.4f here equals the total of the three cave steps above, 0.2 + 0.1 + 0.1.
        particles.X(h2.a_2.h(0.4f, new TimedAction() {
            @Override
            public void i() {
                particles.C1();
            }
        }));
    }

    /**
     * The rotation is applied to cave's y1().h() as well as to this actor.
     */
    @Override
    public void e1(float rotation) {
        super.e1(rotation);
        cave.y1().h().i(rotation);
    }
}
