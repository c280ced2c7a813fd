package app.core;

import e3.e0_2;
import e3.n_2;
import e3.v0_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import x0.m_2;

import y0.i_2;

public class EffectLoader extends y0.h_2 {

    public final e3.c_2<i_2> effects;
    public boolean loaded;

    public EffectLoader() {
        effects = new e3.c_2<>(8);
    }

    @Override
    public void O(i0.a_2 emitterFile) {
        InputStream input = emitterFile.s();
        effects.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input), 512);
            do {
                i_2 emitter = X(reader);
                effects.a(emitter);
            } while (reader.readLine() != null && reader.readLine() != null);
        } catch (IOException ex) {
            throw new n_2("Error loading effect: " + emitterFile, ex);
        } finally {
            v0_2.a(reader);
        }
    }

    @Override
    public i_2 X(BufferedReader reader) throws IOException {
        return new i_2(reader);
    }

    @Override
    public i_2 Y(i_2 emitter) {
        return new i_2(emitter);
    }

    @Override
    public void Z() {
        for (int i = 0, n = effects.b; i < n; i++)
            effects.get(i).y();
    }

    @Override
    public void a(y0.b_2 batch) {
        for (int i = 0, n = effects.b; i < n; i++)
            effects.get(i).d(batch);
    }

    @Override
    public void dispose() {
    }

    @Override
    public e3.c_2<i_2> c() {
        return effects;
    }

    @Override
    public void c0(float x, float y) {
        for (int i = 0, n = effects.b; i < n; i++)
            effects.get(i).H(x, y);
    }

    @Override
    public void d0() {
        for (int i = 0, n = effects.b; i < n; i++)
            effects.get(i).J();
    }

    @Override
    public void e0(float delta) {
        for (int i = 0, n = effects.b; i < n; i++)
            effects.get(i).K(delta);
    }

    public void loadAndPrepare(i0.a_2 emitterFile, String imagesDirPath) {
        O(emitterFile);
        linkTextures(imagesDirPath);
    }

    @Override
    public m_2 W(i0.a_2 file) {
        return new m_2(file, false);
    }

    public void linkTextures(String imagesDirEndWithSlash) {
        loaded = true;
        e0_2 imageLookup = new e0_2<>(effects.b);
        for (int i = 0, n = effects.b; i < n; i++) {
            i_2 emitter = effects.get(i);
            if (emitter.h().b == 0)
                continue;
            e3.c_2<y0.n_2> sprites = new e3.c_2<>();
            for (String imagePath : emitter.h()) {
                String imageName = new File(imagePath.replace('\\', '/')).getName();
                y0.n_2 image = (y0.n_2) imageLookup.d(imageName);
                if (image == null) {
                    String texturePath = imagesDirEndWithSlash + imagePath.substring(0, imagePath.indexOf('.'));
                    if (ResourceManager.getInstance().getTexture(texturePath) != null) {
                        d3.e_2.a(texturePath);
                        image = new y0.n_2(ResourceManager.getInstance().getTexture(texturePath));
                    } else {
                        d3.e_2.a(texturePath + ".png");
                        image = new y0.n_2(ResourceManager.getInstance().getTexture(texturePath + ".png"));
                    }
                    imageLookup.k(imageName, image);
                }
                sprites.a(image);
            }
            emitter.I(sprites);
        }
    }

    @Override
    public boolean h() {
        for (int i = 0, n = effects.b; i < n; i++) {
            i_2 effect = effects.get(i);
            if (!effect.o())
                return false;
        }
        return true;
    }
    
    public EffectLoader(EffectLoader effect) {
        effects = new e3.c_2<>(true, effect.effects.b);
        for (int i = 0, n = effect.effects.b; i < n; i++)
            effects.a(Y(effect.effects.get(i)));
    }
}
