package app.core;

import e3.k_2;

import g.o_2;

import java.io.File;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import x0.m_2;

import y0.p_2;
import y0.q_2;

public class ResourceManager {

    public static ResourceManager instance;

    public s.d_2 assetLoader;
    public r1.b_2 updateListener;

    public HashMap<String, p_2> atlases;
    public HashMap<String, q_2> textures;

    public Map<Object, k_2> disposables = new HashMap<Object, k_2>();
    public Map<String, String> hashedNames = new HashMap<String, String>();

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public ResourceManager() {
        this.assetLoader = new s.d_2(new t.e_2() {
            @Override
            public i0.a_2 a(String fileName) {
                return resolveFile(fileName);
            }
        });
        this.updateListener = new r1.b_2() {
            @Override
            public void a(float delta) {
                if (!assetLoader.g0()) {
                    assetLoader.r0();
                }
            }
        };
        this.atlases = new HashMap<String, p_2>();
        this.textures = new HashMap<String, q_2>();
        assetLoader.n0(p_2.class, new ModelLoader(assetLoader.Y()));
    }

    public final void disposeAll() {
        atlases.clear();
        assetLoader.dispose();

        for (Map.Entry<Object, k_2> entry : disposables.entrySet()) {
            k_2 value = entry.getValue();
            value.dispose();
        }
        disposables.clear();
    }

    public void registerListener() {
        if (!o_2.q.k(updateListener))
            o_2.q.i(updateListener);
    }

    public void loadAtlas(String fileName, boolean isRequired) {
        if (atlases.containsKey(fileName)) return;
        if (!assetLoader.h0(fileName)) {
            if (!assetLoader.p(fileName)) {
                i0.a_2 file = resolveFile(fileName);
                if (file == null || !file.f()) {
                    System.out.println("File[" + fileName + "] not exists! break loadAtlas.");
                    return;
                }

                System.out.println("File[" + fileName + "] exists!");
                assetLoader.j0(fileName, p_2.class);
            }
            if (!isRequired) return;
            assetLoader.F(fileName);
        }
        p_2 atlas = assetLoader.O(fileName, p_2.class);
        Iterator iterator = atlas.p().iterator();
        while (iterator.hasNext()) {
            x0.h_2 t = (m_2) iterator.next();
            m_2.b_2 filter = m_2.b_2.Linear;
            app.loader.O(filter, filter);
        }
        atlases.put(fileName, atlas);
    }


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

    public final i0.a_2 findFile(String name) {

        if (hasNoExtension(name)) {
            i0.a_2 f = resolveFile(name + ".png");
            if (f != null && f.f()) return f;
            f = resolveFile(name + ".jpg");
            if (f != null && f.f()) return f;
        }

        i0.a_2 file = resolveFile(name);
        if (file != null && file.f()) {
            return file;
        } else {
            File file1 = new File(name);
            System.out.println("Absolute:" + name + " // file.exists:" + file1.exists());
            if (file1.exists()) {
                return g.h_2.e.c(name);
            } else {
                return null;
            }
        }
    }

    public final q_2 findAtlasRegion(String name) {
        IntegrityCheck.verify();
        for (p_2 a : atlases.values()) {
            // Try to get region from the atlas first.
            p_2.b_2 region = a.c(name);
            if (region == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
                // Atlas is packed with filename without extension.
                region = a.c(name.substring(0, name.length() - 4));
            }
            if (region != null) {
                textures.put(name, region);
                return region;
            }
        }
        return null;
    }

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

    public static i0.a_2 resolveFile(String fileName) {
        switch (g.h_2.a.getType()){
            case Desktop: {
                String basePath = g.h_2.e.d();
                if (!g.e_2.r) return new i0.a_2(basePath + "/resource/" + fileName);

                if (fileName.endsWith("") || fileName.endsWith(".ogg") || fileName.endsWith(".wav") || fileName.startsWith("adimages/")) {
                    return new i0.a_2(basePath + "/resource/" + fileName);
                }
                String hashedName = (ResourceManager.instance == null) ? digestHex(fileName) : ResourceManager.instance.hashName(fileName);
                return new FileHandleWrapper(new i0.a_2(basePath + "/resource/" + hashedName));
            }
            default: {
                if(!g.e_2.r) return g.h_2.e.a(fileName);

                if (fileName.endsWith("") || fileName.endsWith(".ogg") || fileName.endsWith(".wav") || fileName.startsWith("adimages/")) {
                    return g.h_2.e.a(fileName);
                }
                String hashedName = (ResourceManager.instance == null) ? digestHex(fileName) : ResourceManager.instance.hashName(fileName);
                return new FileHandleWrapper(g.h_2.e.a(hashedName));
            }
        }
    }

    public s.d_2 getResolver() {
        return assetLoader;
    }

    public q_2 createColorTexture(x0.b_2 color) {
        x0.k_2 pixmap;
        if (textures.get(color.toString()) != null)
            return textures.get(color.toString());

        pixmap = new x0.k_2(1, 1, x0.k_2.c_2.RGBA8888);
        pixmap.f(color);
        pixmap.p();
        m_2 texture = new m_2(pixmap);
        m_2.b_2 filter = m_2.b_2.Nearest;
        texture.O(filter, filter);
        pixmap.dispose();
        q_2 r = new q_2(texture);
        textures.put(color.toString(), r);
        registerDisposable("#colorPoint:" + color.toString(), texture);
        return r;
    }

    public q_2 getDefaultTexture() {
        return createColorTexture(x0.b_2.e);
    }

    public final q_2 loadTexture(String resourceName) {
        if (assetLoader.p(resourceName)) {
            if (!assetLoader.h0(resourceName))
                assetLoader.F(resourceName);
            q_2 t = new q_2(assetLoader.O(resourceName, m_2.class));
            textures.put(resourceName, t);
            return t;
        }
        i0.a_2 file;
        if ((file = findFile(resourceName)) != null) {
            q_2 t = new q_2(new m_2(file));
            textures.put(resourceName, t);
            registerDisposable(file.p(), t.f());
            return t;
        }
        return null;
    }

    public q_2 getTexture(String resourceName) {
        if (textures.containsKey(resourceName)) return textures.get(resourceName);

        q_2 a;
        if ((a = findAtlasRegion(resourceName)) != null) {
            return a;
        }

        q_2 t = loadTexture(resourceName);
        if (t != null) return t;

        if (g.e_2.j) {
            d3.e_2.a("Not found texture of name:" + resourceName);
            PrintStream err2 = e2.a_2.d;
            PrintStream out2 = System.out;
            if (err2 != out2) {
                e2.a_2.d = out2;
            }
            e2.a_2.d(3);
        }
        return getDefaultTexture();
    }

    public static void registerDisposable(Object key, k_2 value) {
        ResourceManager.getInstance().disposables.put(key, value);
    }

    public static k_2 getDisposable(Object key) {
        return ResourceManager.getInstance().disposables.get(key);
    }

    public static void reset() {
        if (instance != null) {
            instance.disposeAll();
        }
        instance = null;
    }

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
