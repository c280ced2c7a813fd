package game.ui.effects;

import e3.c_2;
import e3.k_2;
import e3.z0_2;

import g.h_2;

import path.PathDrawer;

import render.RegionDrawer;

import x0.m_2;

import y0.q_2;

public class AsyncTextureActor extends g2.b_2 implements k_2 {

    public q_2 texture;
    public boolean disposed;
    public Object lock = new Object();

    /**
     * Synchronized on this as well as lock. Only lock is shared with the load runnable that sets
     * texture.
     */
    @Override
    public synchronized void dispose() {
        synchronized (lock) {
            if (texture != null) {
                texture.f().dispose();
                texture = null;
            }
        }
        if (!disposed) {
            disposed = true;
        }
    }

    public AsyncTextureActor(final c_2<float[]> points) {
        // The size is fixed at 2048 x 2048 before the texture exists. It is never set from the
        // texture, unlike SpriteTrail.
        j1(2048, 2048);
        z0_2.a(new f3.c_2<Void>() {

            @Override
            public Void call() throws Exception {
                try {
                    // On failure the exception is only printed, so texture stays null and isLoaded
                    // stays false.
                    final x0.k_2 pixmap = new PathDrawer().drawPath(points);
                    h_2.a.j(new Runnable() {
                        @Override
                        public void run() {
                            m_2 data = new m_2(pixmap);
                            // Linear filtering here, where SpriteTrail uses Nearest.
                            data.O(m_2.b_2.Linear, m_2.b_2.Linear);
                            pixmap.dispose();
                            synchronized (lock) {
                                texture = new q_2(data);
                                texture.a(false, true);
                            }
                            n().d = 0;
                            X(h2.a_2.i(0.2f));
                            // Releases the new texture if dispose was called while loading.
                            if (disposed) {
                                dispose();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    public void f0(y0.b_2 batch, float parentAlpha) {
        q_2 texture = this.texture;
        if (texture != null) {
            RegionDrawer.draw(batch, parentAlpha, texture, this);
        }
    }

    /** @return if texture is already loaded. */
    public boolean isLoaded() {
        // This check reads texture without taking lock.
        return texture != null;
    }
}
