/*
 * The files array is empty and its length is fixed.
 */
package assets;

/** Texture atlases loaded at boot (ResourceManager.loadAtlas); images not packed are loose files. */
public class AssetList {
    public static final String[] files = {};
}
