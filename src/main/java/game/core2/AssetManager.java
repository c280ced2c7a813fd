/*
 * Caches and builds the game's drawable resources on top of ResourceManager. Textures fetched by
 * path get linear filtering and are wrapped once per path as sprite or nine-patch drawables.
 * Particle effects are loaded through the libGDX asset manager, have their emitter images remapped
 * to files beside the effect, and are handed out as fresh copies. A lazily created singleton holds
 * these caches plus a key-to-Disposable map that other components, FontRegistry among them, use to
 * register resources for shared disposal. Creating a new instance disposes the one ResourceManager
 * had registered, and dispose clears the singleton so the next getInstance builds a fresh one.
 */
package game.core2;

import particle.FlowEffect;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.core.ResourceManager;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.files.FileHandle;

import geometry.polygon.SpineActor;
import geometry.polygon.SpineLoader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.NinePatch;

import util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import tools.AdLogger;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;

import ui.EffectActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class AssetManager implements Disposable {

    public static AssetManager instance;
    public static String currentDir;
    public Map<String, TextureRegionDrawable> spritesByPath = new HashMap();
    public Map<String, Drawable> animationsByPath = new HashMap();
    /**
     * Owned resources keyed by arbitrary objects; dispose() disposes every value still present
     * when it runs.
     */
    public Map<Object, Disposable> resourcesByKey = new HashMap();
    public Set<String> loadedParticles = new HashSet();
    public Sprite particleSprite;
    /**
     * Shared fallback handed out as-is, not copied, when a particle file fails to load.
     */
    public ParticleEffect emptyParticle = new ParticleEffect();

    public static Disposable putResource(Object key, Disposable value) {
        return getInstance().storeResource(key, value);
    }

    public static Disposable getResource(Object key) {
        return getInstance().findResource(key);
    }

    public static Disposable removeResource(Object key) {
        return getInstance().takeResource(key);
    }

    public AssetManager() {
        // Only one AssetManager stays registered: the previous one is disposed first, which also
        // clears the static instance if it pointed at that object.
        AssetManager existing = (AssetManager) ResourceManager.getDisposable(AssetManager.class);
        if (existing != null) {
            existing.dispose();
        }
        ResourceManager.registerDisposable(AssetManager.class, this);
    }

    public static Image createParticleEffect() {
        return new Image(getParticleBatch());
    }

    public static Image createParticleEffectFor(Color color) {
        return new Image(getParticleBatchFor(color));
    }

    public static TextureRegion getParticleBatch() {
        return ResourceManager.getInstance().getDefaultTexture();
    }

    public static TextureRegion getParticleBatchFor(Color color) {
        return ResourceManager.getInstance().getColorTexture(color);
    }

    public static EffectActor createParticleEmitter(String name) {
        return new EffectActor(loadParticle(name));
    }

    public static FlowEffect createParticleFlow(String name) {
        return new FlowEffect(loadParticle(name));
    }

    public static AssetManager getInstance() {
        // Lazy creation; because dispose() nulls the singleton, a call after disposal builds a
        // new, empty instance.
        if (instance == null) {
            instance = new AssetManager();
        }
        return instance;
    }

    public static TextureRegionDrawable getSpriteSheet(String name) {
        return getInstance().loadSprite(name);
    }

    public static String getDirectory(String path) {
        // Keeps everything up to and including the last slash: "fx/fire/fire.p" gives "fx/fire/",
        // and a path without a slash gives "" because lastIndexOf returns -1.
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    public static ParticleEffect loadParticle(String name) {
        return getInstance().loadParticleEffect(name);
    }

    public static FileHandle openFileHandle(String path) {
        return ResourceManager.resolveFile(path);
    }

    public static Image createSprite(String name) {
        Image image = new Image(getInstance().loadSprite(name));
        image.setAlign(Align.center);
        return image;
    }

    public static Image createSpriteFormatted(String format, Object... args) {
        return createSprite(StringUtils.format(format, args));
    }

    public static Image createSpriteAt(String name, float x, float y, int fps, int mode, int r, int g) {
        // fps, mode, r and g become the NinePatch left, right, top and bottom split sizes, while x
        // and y are used as the image width and height.
        Drawable animation = getInstance().loadAnimation(name, fps, mode, r, g);
        Image image = new Image(animation);
        image.setSize(x, y);
        image.setAlign(Align.center);
        return image;
    }

    public static SpineActor loadSpine(String name) {
        SpineActor actor = SpineLoader.load(name);
        actor.setAnimation(1, true);
        return actor;
    }

    public static TextureRegion loadTexture(String name) {
        TextureRegion texture = ResourceManager.getInstance().getTexture(name);
        // The filter is set on the whole underlying Texture, so every region sharing it is
        // affected; the check avoids the call when the min filter is already linear.
        if (texture.getTexture().getMinFilter() != Texture.TextureFilter.Linear) {
            texture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return texture;
    }

    public static TextureRegion loadTextureFormatted(String format, Object... args) {
        return loadTexture(StringUtils.format(format, args));
    }

    public static Texture loadTextureData(String name) {
        return ResourceManager.getInstance().getTexture(name).getTexture();
    }

    public static Texture loadTextureDataFormatted(String format, Object... args) {
        return loadTextureData(StringUtils.format(format, args));
    }

    public static com.badlogic.gdx.assets.AssetManager getResourceManager() {
        return ResourceManager.getInstance().getResolver();
    }

    public final Disposable storeResource(Object key, Disposable value) {
        this.resourcesByKey.put(key, value);
        return value;
    }

    public final Disposable findResource(Object key) {
        return this.resourcesByKey.get(key);
    }

    public final Disposable takeResource(Object key) {
        return this.resourcesByKey.remove(key);
    }

    @Override
    public void dispose() {
        // Iterates over a copy of the keys so a resource whose dispose() alters resourcesByKey
        // does not break the loop. The null check covers entries removed that way, and each
        // failure is caught so the remaining resources still get disposed.
        Set<Object> keys = new HashSet();
        keys.addAll(this.resourcesByKey.keySet());
        for (Object key : keys) {
            try {
                Disposable value = this.resourcesByKey.get(key);
                if (value != null) {
                    value.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.resourcesByKey.clear();
        this.spritesByPath.clear();
        this.animationsByPath.clear();
        // Clears the singleton only when it points at this object, so disposing an older instance
        // leaves a newer one reachable.
        if (instance == this) {
            instance = null;
        }
    }

    public final Sprite getParticleSprite() {
        if (this.particleSprite == null) {
            // Built once on first use and shared by every emitter that has no image of its own.
            this.particleSprite = new Sprite(loadTexture("particle/particle.png"));
        }
        return this.particleSprite;
    }

    public final Drawable loadAnimation(String name, int fps, int mode, int r, int g) {
        // Cached by name only, so a later call with different split values gets the drawable built
        // by the first call.
        Drawable animation = this.animationsByPath.get(name);
        if (animation == null) {
            NinePatch grid = new NinePatch(loadTexture(name), fps, mode, r, g);
            animation = new NinePatchDrawable(grid);
            this.animationsByPath.put(name, animation);
        }
        return animation;
    }

    public TextureRegionDrawable loadSprite(String name) {
        TextureRegionDrawable spriteSheet = this.spritesByPath.get(name);
        if (spriteSheet == null) {
            spriteSheet = new TextureRegionDrawable(loadTexture(name));
            this.spritesByPath.put(name, spriteSheet);
        }
        return spriteSheet;
    }

    public final ParticleEffect loadParticleEffect(String name) {
        // Loads synchronously: the asset is queued, then finishLoadingAsset blocks until it is
        // ready.
        if (!getResourceManager().isLoaded(name, ParticleEffect.class)) {
            getResourceManager().load(name, ParticleEffect.class);
            try {
                getResourceManager().finishLoadingAsset(name);
            } catch (Exception e) {
                AdLogger.log(this, "载入粒子[", name, "] 出错,使用空粒子");
                e.printStackTrace();
                // Callers then hold the shared emptyParticle itself rather than a copy.
                return this.emptyParticle;
            }
        }
        ParticleEffect effect = getResourceManager().get(name, ParticleEffect.class);
        // Emitter sprite setup runs once per effect name, because the loaded effect object stays
        // cached in the libGDX asset manager and later calls reuse it.
        if (!this.loadedParticles.contains(name)) {
            AdLogger.log((Class) AssetManager.class, "载入粒子:", name);
            String directory = getDirectory(name);
            for (int i = 0; i < effect.getEmitters().size; i++) {
                ParticleEmitter emitter = effect.getEmitters().get(i);
                Array<Sprite> sprites = new Array<>();
                if (emitter.getImagePaths().size > 0) {
                    Iterator<String> it = emitter.getImagePaths().iterator();
                    while (it.hasNext()) {
                        // Only the file name of each recorded image path is kept, after
                        // backslashes become slashes, and it is looked up beside the effect file.
                        // For "fx/fire/fire.p", an image "C:\art\spark.png" loads
                        // "fx/fire/spark.png".
                        String spritePath = it.next().replace('\\', '/');
                        String fileName = new File(spritePath).getName();
                        AdLogger.log((Class) AssetManager.class, "[", name, "]-(", Integer.valueOf(i), ")[", emitter.getName(), "] - 载入粒子资源:", directory + fileName);
                        // Images named particle.png map to the shared "particle/particle.png"
                        // texture instead of the effect's directory.
                        if ("particle.png".equals(fileName)) {
                            sprites.add(new Sprite(loadTexture("particle/particle.png")));
                        } else {
                            sprites.add(new Sprite(loadTexture(directory + fileName)));
                        }
                    }
                }
                // An emitter with no image paths falls back to the shared particle sprite so it
                // still has something to draw.
                if (sprites.isEmpty()) {
                    sprites.add(getInstance().getParticleSprite());
                }
                emitter.setSprites(sprites);
                this.loadedParticles.add(name);
            }
        }
        effect.reset();
        // The cached prototype is reset and a copy is returned, so each caller gets its own
        // emitters and the cached effect is not changed by per-caller updates.
        return new ParticleEffect(effect);
    }
}
