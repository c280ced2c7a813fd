package polygon;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

import java.util.HashMap;
import java.util.Map;

import model.PolygonModel;
import model.PolygonOptions;

/**
 * Reads skeleton json files through the resolver and keeps them by path. Attachment regions are
 * asked from the resolver by their region path, not from an atlas file of the skeleton.
 */
public class PolygonLoader implements Disposable {
    /**
     * Set by create; load and the cache go through it.
     */
    public static PolygonLoader instance;
    public static Resolver resolver;
    /**
     * Read when a skeleton is first loaded, so later changes do not rescale models already cached.
     */
    public static PolygonOptions options;
    public Map<String, PolygonModel> models = new HashMap<>();

    public interface Resolver {
        FileHandle resolve(String path);

        TextureRegion loadTexture(PolygonModel model, PolygonOptions options, String name, String region);
    }

    public static PolygonLoader create() {
        instance = new PolygonLoader();
        return instance;
    }

    public static void init() {
        options = new PolygonOptions();
    }

    public static void setResolver(Resolver value) {
        resolver = value;
    }

    /**
     * A cache hit returns the same model object, so repeated loads of one path share its data.
     */
    public static PolygonModel load(String path) {
        PolygonModel model = instance.models.get(path);
        if (model == null) {
            final PolygonModel loaded = new PolygonModel(path);
            SkeletonJson json = new SkeletonJson(new AtlasAttachmentLoader(new TextureAtlas() {
                @Override
                public AtlasRegion findRegion(String region) {
                    // The region name is passed as both name and region, and a plain TextureRegion
                    // is wrapped so the attachment loader gets the AtlasRegion it expects.
                    TextureRegion texture = resolver.loadTexture(loaded, options, region, region);
                    return texture instanceof AtlasRegion ? (AtlasRegion) texture : new AtlasRegion(texture);
                }
            }));
            json.setScale(options.scale);
            // The model is cached only after the json has been read, so a failed read leaves
            // nothing under the path.
            loaded.data = json.readSkeletonData(resolver.resolve(path));
            instance.models.put(path, loaded);
            model = loaded;
        }
        return model;
    }

    @Override
    public void dispose() {
        models.clear();
    }
}
