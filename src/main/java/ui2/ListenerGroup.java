package ui2;

import util.ActorLayout;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.callback.SingleConsumer;
import app.ui.ActorClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * A shader-capable group that passes state changes to changeListener when one is set.
 */
public class ListenerGroup extends ShaderGroup {
    public boolean autoShader = true;

    public ListenerGroup() {
        this.setTransform(false);
        this.addListener(new ActorClickListener() {
            @Override
            public void onClicked(Actor e) {
                // 当状态改变则触发回调
                if (changeListener != null) {
                    changeListener.accept(e);
                }
            }
        });
    }

    /**
     * Also makes the actor untouchable and centres it in this group. Returns this for chaining.
     */
    public ListenerGroup attachActor(Actor actor) {
        this.addActor(actor);
        ActorLayout.disableTouch(actor);
        ActorLayout.centerInParent(actor, this);
        return this;
    }

    // 监听触键状态改变
    public SingleConsumer<Actor> changeListener;

    public void setChangeListener(SingleConsumer<Actor> listener) {
        this.changeListener = listener;
    }

    public void setOnClick(SingleConsumer<Actor> listener) {
        this.changeListener = listener;
    }

    public void setClickListener(SingleConsumer<Actor> listener) {
        this.changeListener = listener;
    }

    @Override
    public void draw(Batch batch, float alpha) {

        // The shader is turned on when autoShader is set and isTouchable() is false, and turned off in
        // every other case on each draw.
        if (this.autoShader && !isTouchable()) {
            shaderEnabled = true;
        } else {
            if (shaderEnabled) {
                shaderEnabled = false;
            }
        }
        super.draw(batch, alpha);
    }

    public ListenerGroup(Image bg) {
        this();
        this.addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);
        ActorLayout.disableTouch(bg);
    }
}
