package ui2;

import ui.Index;

import g2.b_2;

import i2.d_2;

import app.callback.SingleConsumer;

/**
 * A shader-capable group that passes state changes to changeListener when one is set.
 */
public class ListenerGroup extends ShaderGroup {
    public boolean autoShader = true;

    public ListenerGroup() {
        this.P1(false);
        this.Z(new u2.a_2() {
            @Override
            public void l(b_2 e) {
                // 当状态改变则触发回调
                if (changeListener != null) {
                    changeListener.accept(e);
                }
            }
        });
    }

    /**
     * Also registers the actor in Index and links it to this group. Returns this for chaining.
     */
    public ListenerGroup attachActor(b_2 stage) {
        this.w1(stage);
        Index.add(stage);
        Index.link(stage, this);
        return this;
    }

    // 监听触键状态改变
    public SingleConsumer<b_2> changeListener;

    public void setChangeListener(SingleConsumer<b_2> listener) {
        this.changeListener = listener;
    }

    @Override
    public void f0(y0.b_2 batch, float alpha) {

        // The shader is turned on when autoShader is set and H0() is false, and turned off in
        // every other case on each draw.
        if (this.autoShader && !H0()) {
            shaderEnabled = true;
        } else {
            if (shaderEnabled) {
                shaderEnabled = false;
            }
        }
        super.f0(batch, alpha);
    }

    public ListenerGroup(d_2 bg) {
        this();
        this.w1(bg);
        j1(bg.y0(), bg.l0());
        a1(1);
        Index.add(bg);
    }
}
