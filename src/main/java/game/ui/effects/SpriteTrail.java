package game.ui.effects;

import e3.c_2;
import e3.k_2;
import e3.z0_2;

import g.h_2;

import game.core2.GameSession;

import app.gl.n_2;

import path.TrailDrawer;

import render.RegionDrawer;

import t1.l_2;

import x0.m_2;

import y0.q_2;

public class SpriteTrail extends g2.b_2 implements k_2 {

    public c_2<float[]> frames;
    public q_2 texture;
    public l_2 bounds = new l_2();
    public boolean disposed = false;
    /**
     * Guards texture between the posted load runnable and dispose.
     */
    public Object lock = new Object();
    
    /** Frame indexes the trail texture is drawn between. */
    public int startIndex, endIndex;
    /** Frame indexes bounding the visible range. */
    public int rangeStart, rangeEnd;

    @Override
    public void dispose() {
        synchronized (lock) {
            if (texture != null) {
                texture.f().dispose();
                texture = null;
            }
        }
        // The flag lets a load that finishes after dispose release the texture it has just
        // created.
        if (!disposed) {
            disposed = true;
        }
    }
    
    public SpriteTrail(c_2<float[]> frames, int btrail, int etrail, int btrails, int etrails) {
        this.frames = new c_2<>(frames);
        // Pads each side by 15 frames, clamped to 0..frames.b-1. For example, with frames.b = 50,
        // btrail 5 and etrail 40 give 0..49.
        this.startIndex = Math.max(0, btrail - 15);
        this.endIndex = Math.min(frames.b -1, etrail + 15);
        // The swap keeps startIndex <= endIndex. For example, btrail 60 and etrail 10 with
        // frames.b = 50 give 45 and 25.
        if (this.startIndex > this.endIndex) {
            int start = this.startIndex;
            this.startIndex = this.endIndex;
            this.endIndex = start;
        }
        // These are not swapped. If rangeStart > rangeEnd, isIndexVisible is false for every
        // index.
        rangeStart = Math.max(0, btrails - 15);
        rangeEnd = Math.min(frames.b - 1, etrails + 15);
        // Started last, because the background draw reads frames, startIndex, endIndex and bounds.
        loadFramesAsync();
    }

    @Override
    public void f0(y0.b_2 batch, float parentAlpha) {
        // Read once so that a dispose nulling the field cannot change it between the check and the
        // draw.
        q_2 texture = this.texture;
        if (texture != null) {
            RegionDrawer.draw(batch, parentAlpha, texture, this);
        }
    }
    
    @Override
    public void g0(n_2 renderer) {
    	// The four marker points are drawn only when k0() holds.
    	if (!k0()) {
    		return;
    	}
    	super.g0(renderer);
    	float[] point = null;
    	{
    		renderer.f(x0.b_2.A);
    		point = frames.get(startIndex);
    		renderer.h(point[0], point[1], 3);
    	}
    	{
    		renderer.f(x0.b_2.E);
    		point = frames.get(endIndex);
    		renderer.h(point[0], point[1], 3);
    	}
    	{
    		renderer.f(x0.b_2.e);
    		point = frames.get(rangeStart);
    		renderer.h(point[0], point[1], 3);
    	}
    	{
    		renderer.f(x0.b_2.f);
    		point = frames.get(rangeEnd);
    		renderer.h(point[0], point[1], 3);
    	}
    }

    public void loadFramesAsync() {
        z0_2.a(new f3.c_2<Void>() {

            @Override
            public Void call() throws Exception {
                try {
                    TrailDrawer drawer = new TrailDrawer();
                    // bounds is passed to drawTrail, and its a and b values are read in the posted
                    // runnable afterwards.
                    final x0.k_2 pixmap = drawer.drawTrail(frames, startIndex, endIndex, bounds);
                    h_2.a.j(new Runnable() {
                        @Override
                        public void run() {
                            m_2 data = new m_2(pixmap);
                            data.O(m_2.b_2.Nearest, m_2.b_2.Nearest);
                            // The pixmap is released as soon as m_2 has been built from it.
                            pixmap.dispose();
                            synchronized (lock) {
                                texture = new q_2(data);
                                texture.a(false, true);
                                j1(texture.c(), texture.b());
                                c1(bounds.a, bounds.b);
                            }
                            // Starts with alpha 0. The action below then checks G0() and adds
                            // h2.a_2.i(0.2f) once it holds.
                            n().d = 0;
                            X(new g2.a_2() {
                                @Override
                                public boolean a(float delta) {
                                    if (GameSession.getLevelManager().b().r2().G0()) {
                                        SpriteTrail.this.X(h2.a_2.i(0.2f));
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // If dispose ran before the load finished, the texture just created is
                            // released here.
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
    
    public int getStartIndex() {
        return startIndex;
    }
    
    public boolean isIndexVisible(int index, int buffer) {
    	// buffer trims both ends of the range. For example, a range of 10..40 with buffer 5
    	// accepts 15..35.
    	return index >= this.rangeStart + buffer && index <= this.rangeEnd - buffer;
    }
}
