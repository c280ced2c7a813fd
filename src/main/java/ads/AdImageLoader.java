/*
 * Keeps ad images in a hidden external-storage folder and their decoded textures in memory.
 * AdLoader's parsers call copyFromAssets to seed files from bundled assets, or downloadAdImage to
 * fetch them on a background thread. After a file is written, both paths store the image's version
 * in Preferences under the key they are given. Every path comes from getImagePath, so the naming
 * rules in getImageFileName tie copies, downloads, cache checks and loading together.
 * AdLoader.loadAdLists creates imageCache, so isCached and loadFullAdFromLocal need that call
 * first.
 */
package ads;

import app.core.ResourceManager;

import game.Debug;
import com.badlogic.gdx.Gdx;
import core.GameContext;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import util.HttpUtils;
import util.PlatformUtils;

public class AdImageLoader {
    /**
     * Keyed by absolute file path, not by ad key; this class only adds entries.
     */
    public static HashMap<String, Texture> imageCache;

    /**
     * Reads to end of stream in 1024-byte chunks and returns everything as one array, so the whole
     * image sits in memory; the stream is not closed here.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1) {
                break;
            }
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * If a file with exactly fileLength bytes already exists, it returns without reading the
     * stream or updating the version. A failure while reading or writing deletes the partial file
     * and is only logged; only the setup steps before the try can throw.
     */
    public static void writeToFile(String filePath, long fileLength, InputStream is, String key, int version) throws IOException {
        Preferences pr = GameContext.instance.getPreferences();
        File file = new File(filePath);
        if (file.exists() && file.length() == fileLength) {
            return;
        }
        File pdir = file.getParentFile();
        if (!pdir.exists()) {
            pdir.mkdirs();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            byte[] b = readStreamBytes(is);
            fos.write(b);
            fos.flush();
            fos.close();
            // Stored only after the bytes are flushed, so a failed write leaves the saved version
            // unchanged.
            pr.putInteger(key, version);
            AdLoader.logDebug("AdImageLoader", "save okay " + filePath + " len:" + fileLength);
        } catch (Exception e) {
            fos.close();
            new File(filePath).delete();
            AdLoader.logError("AdImageLoader", "save fail " + filePath, e);
        }
    }

    public static void saveImage(String imagePath, long fileLength, InputStream is, String key, int version) throws IOException {
        writeToFile(imagePath, fileLength, is, key, version);
    }

    /**
     * Does nothing when no bundled image exists or a non-empty copy is already on disk, so a
     * downloaded image is not replaced by the bundled one; errors are only logged.
     */
    public static void copyFromAssets(String adKey, String key, int version, AdType adType) {
        Preferences pr = GameContext.instance.getPreferences();
        try {
            FileHandle fh = ResourceManager.resolveFile("adimages/" + getImageFileName(adKey, adType));
            if (!fh.exists()) {
                return;
            }
            File file = new File(getImagePath(adKey, adType));
            if (file.exists() && file.length() != 0 ) {
                AdLoader.logDebug("AdImageLoader", "is exist " + adKey + " " + adType);
                return;
            }

            File pdir = file.getParentFile();
            if (!pdir.exists()) {
                pdir.mkdirs();
            }
            file.createNewFile();

            fh.copyTo(new FileHandle(file));
            // The bundled copy is recorded with the list's version, so a remote list with the same
            // version does not download it again.
            pr.putInteger(key, version);
        } catch (Exception e) {
            AdLoader.logError("AdImageLoader", "copyAdImg error " + adKey + " " + adType, e);
        }
    }

    /**
     * An empty file counts as missing.
     */
    public static boolean isCached(String adKey, AdType adType) {
        String path = getImagePath(adKey, adType);
        if (imageCache.containsKey(path)) {
            return true;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * Decodes from storage on the first call and serves from imageCache afterwards; returns null
     * when the file is absent or decoding fails. Creating a Texture needs the GL context, so call
     * this on the rendering thread.
     */
    public static Texture loadFullAdFromLocal(String adKey) {
        try {
            String path = getImagePath(adKey, AdType.fullAd);
            if (imageCache.containsKey(path)) {
                return imageCache.get(path);
            }
            if (!Gdx.files.absolute(path).exists()) {
                return null;
            }
            Pixmap pixmap = new Pixmap(Gdx.files.absolute(path));
            Texture t = new Texture(pixmap);
            // The Pixmap is only needed for the upload; the cached Texture stays alive.
            pixmap.dispose();
            imageCache.put(path, t);
            return t;
        } catch (Throwable e) {
            AdLoader.logError("AdImageLoader", "getFullAdImageFromLocal error " + adKey, e);
        }
        return null;
    }

    /**
     * Dots become underscores, banner and native images are JPEG, full ads add Debug.fx, and every
     * other type falls through to PNG; for key a.b, bannerAd gives a_b_banner.jpg and iconAd gives
     * a_b.png.
     */
    public static String getImageFileName(String adKey, AdType adType) {
        if (adKey == null) {
            return "";
        }
        adKey = adKey.replace(".", "_");
        if (adType == AdType.bannerAd) {
            return adKey + "_banner.jpg";
        } else if (adType == AdType.nativeAd) {
            return adKey + "_native.jpg";
        } else if (adType == AdType.fullAd) {
            return adKey + "_full_" + Debug.fx + ".jpg";
        } else {
            return adKey + ".png";
        }
    }

    public static String getImagePath(String adKey, AdType adType) {
        return getImageDir() + getImageFileName(adKey, adType);
    }

    public static String getImageDir() {
        return Gdx.files.getExternalStoragePath() + "/.examplegamedata/";
    }

    /**
     * The old file is deleted before the thread starts, so isCached reports false until the
     * download succeeds. The remote name matches the local one, and iOS uses a different server
     * folder.
     */
    public static void downloadAdImage(String adKey, String key, int version, AdType adType) {
        final String filePath = getImagePath(adKey, adType);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                URL url = null;
                InputStream is = null;
                String carl = "";
                try {
                    carl = "https://api1.adserver.example/adpics/" + getImageFileName(adKey, adType);
                    if (PlatformUtils.isIos()) {
                        carl = carl.replace("adpics", "adiospics");
                    }
                    carl = HttpUtils.redirect(carl);

                    url = new URL(carl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int retCode = conn.getResponseCode();
                    if (retCode == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        // getContentLength is -1 when the server omits the length.
                        AdImageLoader.saveImage(filePath, (long) conn.getContentLength(), is, key, version);
                    } else {
                        // Any other status leaves no file, so the image stays missing until a
                        // later download succeeds.
                        AdLoader.logDebug("AdImageLoader", "down fail " + carl + " " + retCode);
                    }
                } catch (Exception e2) {
                    // Removes a partial file so it is not counted as cached.
                    file.delete();
                    AdLoader.logError("AdImageLoader", "down fail " + carl + e2.getMessage(), e2);
                } finally {
                    // release the connection's input stream, whatever the outcome
                    if (conn != null) {
                        try {
                            if (conn.getInputStream() != null) {
                                is = conn.getInputStream();
                                is.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }).start();
    }
}
