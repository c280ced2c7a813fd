/*
 * Central source of textures: a lazily created singleton holding an AssetManager, caches of loaded
 * atlases and texture regions, and a registry of disposables that disposeAll releases. Asset names
 * go through resolveFile, which in hashed-asset mode swaps most names for a hex digest and wraps
 * the handle so that reads are decrypted. getTexture tries the region cache first, then any loaded
 * atlas, then the AssetManager or a direct file load, and finally a 1x1 white region. Asynchronous
 * loads advance only after registerListener adds the per-frame listener to GameConfig, and reset
 * disposes everything and removes that listener.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Disposable;

import console.ConsoleLog;

import game.Debug;

import game.GameConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import tools.AdLogger;
import scene.FrameUpdatable;

public class ResourceManager {

    public static ResourceManager instance;

    /**
     * Resolves every name through resolveFile and loads TextureAtlas assets with ModelLoader.
     */
    public AssetManager assetLoader;
    public FrameUpdatable updateListener;

    public HashMap<String, TextureAtlas> atlases;
    /**
     * Regions keyed by the requested name; it also holds the 1x1 color regions, keyed by the
     * color's string form.
     */
    public HashMap<String, TextureRegion> textures;

    /**
     * Textures created outside the AssetManager; disposeAll disposes and then clears them.
     */
    public Map<Object, Disposable> disposables = new HashMap<Object, Disposable>();
    /**
     * Cache for hashName, so each name's digest is computed once.
     */
    public Map<String, String> hashedNames = new HashMap<String, String>();

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public ResourceManager() {
        this.assetLoader = new AssetManager(new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return resolveFile(fileName);
            }
        });
        this.updateListener = new FrameUpdatable() {
            @Override
            public void update(float delta) {
                // Pumps queued loads one step per frame until the manager reports that all are
                // done.
                if (!assetLoader.isFinished()) {
                    assetLoader.update();
                }
            }
        };
        this.atlases = new HashMap<String, TextureAtlas>();
        this.textures = new HashMap<String, TextureRegion>();
        // Runs after the AssetManager is created so that the atlas loader shares its resolver.
        assetLoader.setLoader(TextureAtlas.class, new ModelLoader(assetLoader.getFileHandleResolver()));
    }

    public final void disposeAll() {
        // The atlases are only dropped from the map; their textures belong to the AssetManager,
        // whose dispose releases them.
        atlases.clear();
        assetLoader.dispose();

        for (Map.Entry<Object, Disposable> entry : disposables.entrySet()) {
            Disposable value = entry.getValue();
            value.dispose();
        }
        disposables.clear();
    }

    public void registerListener() {
        // The guard keeps the listener from being added twice.
        if (!GameConfig.instance.hasUpdatable(updateListener))
            GameConfig.instance.addUpdatable(updateListener);
    }

    public void loadAtlas(String fileName, boolean isRequired) {
        // Atlases already prepared are skipped.
        if (atlases.containsKey(fileName)) return;
        if (!assetLoader.isLoaded(fileName)) {
            if (!assetLoader.contains(fileName)) {
                FileHandle file = resolveFile(fileName);
                if (file == null || !file.exists()) {
                    System.out.println("File[" + fileName + "] not exists! break loadAtlas.");
                    return;
                }

                System.out.println("File[" + fileName + "] exists!");
                assetLoader.load(fileName, TextureAtlas.class);
            }
            // Without isRequired the atlas is only queued; it reaches the atlases map on a later
            // call, after the frame listener has finished loading it.
            if (!isRequired) return;
            // Blocks until this atlas and its page textures are loaded.
            assetLoader.finishLoadingAsset(fileName);
        }
        TextureAtlas atlas = assetLoader.get(fileName, TextureAtlas.class);
        Iterator iterator = atlas.getTextures().iterator();
        while (iterator.hasNext()) {
            GLTexture t = (Texture) iterator.next();
            // Each page texture gets linear filtering for both minification and magnification.
            Texture.TextureFilter filter = Texture.TextureFilter.Linear;
            t.setFilter(filter, filter);
        }
        atlases.put(fileName, atlas);
    }


    /**
     * Looks only at the last six characters: a dot there means an extension, while a slash or
     * backslash before the final character means a folder boundary came first. "ui/button.png"
     * returns false; "ui/panel_background" returns true because no dot lies in its last six
     * characters. Index 0 is never examined.
     */
    public final boolean hasNoExtension(String name) {
        for (int i = name.length() - 1; i > 0; --i) {
            if (i > name.length() - 7) {
                char c = name.charAt(i);
                if (c == '.') {
                    return false;
                }
                if (i < name.length() - 1 && (c == '/' || c == '\\')) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    public final FileHandle findFile(String name) {

        if (hasNoExtension(name)) {
            // Names without an extension try .png, then .jpg, before the bare name.
            FileHandle f = resolveFile(name + ".png");
            if (f != null && f.exists()) return f;
            f = resolveFile(name + ".jpg");
            if (f != null && f.exists()) return f;
        }

        FileHandle file = resolveFile(name);
        if (file != null && file.exists()) {
            return file;
        } else {
            // As a last resort the name is treated as a path on the local filesystem; null means
            // nothing was found anywhere.
            File plainFile = new File(name);
            System.out.println("Absolute:" + name + " // file.exists:" + plainFile.exists());
            if (plainFile.exists()) {
                return Gdx.files.absolute(name);
            } else {
                return null;
            }
        }
    }

    public final TextureRegion findAtlasRegion(String name) {
        IntegrityCheck.verify();
        // HashMap order is unspecified, so a region name present in several atlases may come from
        // any of them.
        for (TextureAtlas a : atlases.values()) {
            // Try to get region from the atlas first.
            TextureAtlas.AtlasRegion region = a.findRegion(name);
            if (region == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
                // Atlas is packed with filename without extension.
                region = a.findRegion(name.substring(0, name.length() - 4));
            }
            if (region != null) {
                // Cached under the name as requested, so later getTexture calls skip the atlas
                // search.
                textures.put(name, region);
                return region;
            }
        }
        return null;
    }

    /**
     * Turns each digest byte into two uppercase hex digits, high nibble first: byte -89 (0xA7)
     * gives "A7". Results are cached; if the digest lookup throws NoSuchAlgorithmException,
     * nothing is cached and the name comes back unchanged.
     */
    public String hashName(String name){
        String hashed = hashedNames.get(name);
        if (hashed == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("");
                byte[] bytes = digest.digest(name.getBytes());
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    final String HEX_DIGITS = "0123456789ABCDEF";
                    byte b = bytes[i];

                    int digit1 = (b & 0xFF) >>> 4;
                    int digit2 = (b & 0x0F);
                    hexString.append(HEX_DIGITS.charAt(digit1 & 0x0F));
                    hexString.append(HEX_DIGITS.charAt(digit2));
                }
                hashed = hexString.toString();
                hashedNames.put(name, hashed);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            if (hashed == null) {
                return name;
            }
        }

        return hashed;
    }

    /**
     * Builds the handle for an asset name. With Debug.hashedAssets off, the name is used as is:
     * under the local storage path plus /resource/ on desktop, or as an internal file elsewhere.
     * With it on, names passing the exemption test, among them .ogg and .wav files and anything
     * under adimages/, keep their plain path; the rest are replaced by their hex digest and
     * wrapped in FileHandleWrapper so that reads are decrypted.
     */
    public static FileHandle resolveFile(String fileName) {
        switch (Gdx.app.getType()){
            case Desktop: {
                String basePath = Gdx.files.getLocalStoragePath();
                if (!Debug.hashedAssets) return new FileHandle(basePath + "/resource/" + fileName);

                if (fileName.endsWith("") || fileName.endsWith(".ogg") || fileName.endsWith(".wav") || fileName.startsWith("adimages/")) {
                    return new FileHandle(basePath + "/resource/" + fileName);
                }
                // This static method may run before the singleton exists, and then the uncached
                // digestHex is used.
                String hashedName = (ResourceManager.instance == null) ? digestHex(fileName) : ResourceManager.instance.hashName(fileName);
                return new FileHandleWrapper(new FileHandle(basePath + "/resource/" + hashedName));
            }
            default: {
                if(!Debug.hashedAssets) return Gdx.files.internal(fileName);

                if (fileName.endsWith("") || fileName.endsWith(".ogg") || fileName.endsWith(".wav") || fileName.startsWith("adimages/")) {
                    return Gdx.files.internal(fileName);
                }
                String hashedName = (ResourceManager.instance == null) ? digestHex(fileName) : ResourceManager.instance.hashName(fileName);
                return new FileHandleWrapper(Gdx.files.internal(hashedName));
            }
        }
    }

    public AssetManager getResolver() {
        return assetLoader;
    }

    public TextureRegion createColorTexture(Color color) {
        Pixmap pixmap;
        // Reuses the region for a color already made; the key is the color's string form.
        if (textures.get(color.toString()) != null)
            return textures.get(color.toString());

        pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // A 1x1 texture with nearest filtering stays one flat color when stretched.
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
        texture.setFilter(filter, filter);
        // The pixmap is disposed once the texture has been built from it.
        pixmap.dispose();
        TextureRegion r = new TextureRegion(texture);
        textures.put(color.toString(), r);
        // Registered for disposeAll; the key prefix keeps color entries apart from file paths.
        registerDisposable("#colorPoint:" + color.toString(), texture);
        return r;
    }

    public TextureRegion getColorTexture(Color color) {
        return createColorTexture(color);
    }

    public TextureRegion getDefaultTexture() {
        return createColorTexture(Color.WHITE);
    }

    public final TextureRegion loadTexture(String resourceName) {
        // Names known to the AssetManager are finished synchronously and taken from there; that
        // texture is not registered as a disposable, because the manager owns it.
        if (assetLoader.contains(resourceName)) {
            if (!assetLoader.isLoaded(resourceName))
                assetLoader.finishLoadingAsset(resourceName);
            TextureRegion t = new TextureRegion(assetLoader.get(resourceName, Texture.class));
            textures.put(resourceName, t);
            return t;
        }
        FileHandle file;
        if ((file = findFile(resourceName)) != null) {
            TextureRegion t = new TextureRegion(new Texture(file));
            textures.put(resourceName, t);
            // Textures made directly from a file are registered under the file's path so that
            // disposeAll frees them.
            registerDisposable(file.path(), t.getTexture());
            return t;
        }
        return null;
    }

    public TextureRegion getTexture(String resourceName) {
        // containsKey is checked rather than a null result from get, so any cached entry ends the
        // search.
        if (textures.containsKey(resourceName)) return textures.get(resourceName);

        TextureRegion region;
        if ((region = findAtlasRegion(resourceName)) != null) {
            return region;
        }

        TextureRegion loaded = loadTexture(resourceName);
        if (loaded != null) return loaded;

        if (Debug.debug) {
            AdLogger.log("Log", "Not found texture of name:" + resourceName);
            if (ConsoleLog.err != System.out) {
                ConsoleLog.err = System.out;
            }
            // In debug builds the miss is logged, and ConsoleLog's error output is pointed at
            // System.out before the stack is printed.
            ConsoleLog.printStackAt(3);
        }
        // Falls back to a 1x1 white region instead of null.
        return getDefaultTexture();
    }

    public static void registerDisposable(Object key, Disposable value) {
        // Goes through getInstance, so registering before the singleton exists creates it.
        ResourceManager.getInstance().disposables.put(key, value);
    }

    public static Disposable getDisposable(Object key) {
        return ResourceManager.getInstance().disposables.get(key);
    }

    public static void reset() {
        if (instance != null) {
            instance.disposeAll();
            // Removes the frame listener by identity so that it stops pumping a disposed manager;
            // the next getInstance builds a fresh manager.
            GameConfig.instance.updatables.removeValue(instance.updateListener, true);
        }
        instance = null;
    }

    /**
     * Uncached counterpart of hashName with the same hex encoding; resolveFile uses it when no
     * instance exists.
     */
    public static String digestHex(String src) {
        MessageDigest digest = null;
        String hex = "";
        try {
            digest = MessageDigest.getInstance("");
            byte[] bytes = digest.digest(src.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                final String HEX_DIGITS = "0123456789ABCDEF";
                byte b = bytes[i];

                int digit1 = (b & 0xFF) >>> 4;
                int digit2 = (b & 0x0F);
                hexString.append(HEX_DIGITS.charAt(digit1 & 0x0F));
                hexString.append(HEX_DIGITS.charAt(digit2));
            }
            hex = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex != null ? hex : src;
    }
}
