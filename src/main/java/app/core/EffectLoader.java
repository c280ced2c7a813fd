/*
 * Particle effect that keeps its emitters in its own array and gets their sprites through
 * ResourceManager instead of loading images itself. loadEmitters parses the effect file into
 * emitters, then linkTextures turns each emitter's image paths into sprites. loadAndPrepare runs
 * the two in that order, since linking reads the emitters just parsed. Reset, draw, position,
 * start, update and completion checks all walk the same array, and the copy constructor duplicates
 * each emitter of another instance.
 */
package app.core;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import tools.AdLogger;

public class EffectLoader extends ParticleEffect {

    /**
     * Replaces the base class list; getEmitters returns this array itself, so callers see and
     * change the same emitters.
     */
    public final Array<ParticleEmitter> effects;
    /**
     * Set as soon as linkTextures starts; the copy constructor leaves it false.
     */
    public boolean loaded;

    public EffectLoader() {
        effects = new Array<>(8);
    }

    @Override
    public void loadEmitters(FileHandle emitterFile) {
        InputStream input = emitterFile.read();
        // Drops earlier emitters so that a reload does not append to them.
        effects.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input), 512);
            do {
                ParticleEmitter emitter = newEmitter(reader);
                effects.add(emitter);
            } while (reader.readLine() != null && reader.readLine() != null);
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error loading effect: " + emitterFile, ex);
        } finally {
            // Closing the reader also closes the file stream beneath it, on success or failure.
            StreamUtils.closeQuietly(reader);
        }
    }

    @Override
    public ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new ParticleEmitter(reader);
    }

    @Override
    public ParticleEmitter newEmitter(ParticleEmitter emitter) {
        return new ParticleEmitter(emitter);
    }

    @Override
    public void reset() {
        for (int i = 0, n = effects.size; i < n; i++)
            effects.get(i).reset();
    }

    @Override
    public void draw(Batch batch) {
        for (int i = 0, n = effects.size; i < n; i++)
            effects.get(i).draw(batch);
    }

    @Override
    public void dispose() {
    }

    @Override
    public Array<ParticleEmitter> getEmitters() {
        return effects;
    }

    @Override
    public void setPosition(float x, float y) {
        for (int i = 0, n = effects.size; i < n; i++)
            effects.get(i).setPosition(x, y);
    }

    @Override
    public void start() {
        for (int i = 0, n = effects.size; i < n; i++)
            effects.get(i).start();
    }

    @Override
    public void update(float delta) {
        for (int i = 0, n = effects.size; i < n; i++)
            effects.get(i).update(delta);
    }

    public void loadAndPrepare(FileHandle emitterFile, String imagesDirPath) {
        loadEmitters(emitterFile);
        linkTextures(imagesDirPath);
    }

    @Override
    public Texture loadTexture(FileHandle file) {
        return new Texture(file, false);
    }

    public void linkTextures(String imagesDirEndWithSlash) {
        loaded = true;
        // Sprites made during this call, keyed by image file name, so an image used by several
        // emitters becomes one shared Sprite; same-named images in different folders also share
        // the first one made.
        ObjectMap imageLookup = new ObjectMap<>(effects.size);
        for (int i = 0, n = effects.size; i < n; i++) {
            ParticleEmitter emitter = effects.get(i);
            // Emitters without images keep the sprites they already have.
            if (emitter.getImagePaths().size == 0)
                continue;
            Array<Sprite> sprites = new Array<>();
            for (String imagePath : emitter.getImagePaths()) {
                // Backslashes become slashes so that File.getName extracts the name on every
                // platform, e.g. fx\spark.png gives spark.png.
                String imageName = new File(imagePath.replace('\\', '/')).getName();
                Sprite image = (Sprite) imageLookup.get(imageName);
                if (image == null) {
                    // Appends the path up to its first dot to the directory, e.g. "particles/"
                    // with "fx/spark.png" gives "particles/fx/spark"; a path with no dot makes
                    // substring throw.
                    String texturePath = imagesDirEndWithSlash + imagePath.substring(0, imagePath.indexOf('.'));
                    if (ResourceManager.getInstance().getTexture(texturePath) != null) {
                        AdLogger.log("Log", texturePath);
                        image = new Sprite(ResourceManager.getInstance().getTexture(texturePath));
                    } else {
                        AdLogger.log("Log", texturePath + ".png");
                        image = new Sprite(ResourceManager.getInstance().getTexture(texturePath + ".png"));
                    }
                    imageLookup.put(imageName, image);
                }
                sprites.add(image);
            }
            emitter.setSprites(sprites);
        }
    }

    @Override
    public boolean isComplete() {
        // Complete only when every emitter is complete; an empty effect counts as complete.
        for (int i = 0, n = effects.size; i < n; i++) {
            ParticleEmitter effect = effects.get(i);
            if (!effect.isComplete())
                return false;
        }
        return true;
    }
    
    public EffectLoader(EffectLoader effect) {
        // Ordered array sized to the source; each emitter is copied through
        // newEmitter(ParticleEmitter), so the two effects do not share emitter objects.
        effects = new Array<>(true, effect.effects.size);
        for (int i = 0, n = effect.effects.size; i < n; i++)
            effects.add(newEmitter(effect.effects.get(i)));
    }
}
