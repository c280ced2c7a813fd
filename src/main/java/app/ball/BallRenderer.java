/*
 * Keeps one shared renderer holding two shader programs, their SpriteBatches, a map from ball kind
 * to style renderer, a cover style and a shadow texture. getInstance first reuses an instance
 * registered with ResourceManager, so the registry owns its lifetime. Styles and the shadow exist
 * only after init runs loadStyles. drawFace and drawMasked pause the caller's batch, draw one
 * textured quad through a custom shader with three bound textures, then restart the caller's
 * batch. dispose frees the GPU objects and clears the static reference if it points here.
 */
package app.ball;

import java.util.HashMap;
import java.util.Map;

import tools.AdLogger;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import app.core.ResourceManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import util.StringUtils;

import app.ball2.BeeBallRenderer;
import app.ball2.BirdBallRenderer;
import app.ball2.BladeBallRenderer;
import app.ball2.BottleBallRenderer;
import app.ball2.ClassicBallRenderer;
import app.ball2.TricolorBallRenderer;
import app.ball2.CoverBallRenderer;
import app.ball2.DragonflyBallRenderer;
import app.ball2.IceBallRenderer;
import app.ball2.ImageBallRenderer;
import app.ball2.LightningBallRenderer;
import app.ball2.OwlBallRenderer;
import app.ball2.ThornBallRenderer;
import app.ball2.SkullBallRenderer;
import app.ball2.SpiderBallRenderer;
import app.ball2.BlueStoneBallRenderer;
import app.ball2.WoodBallRenderer;

public class BallRenderer implements Disposable {
	public static BallRenderer instance;
	public static BallRenderer getInstance() {
		if(instance == null) {
			// The registry is checked before a new instance is built, so a renderer registered
			// earlier is reused instead of compiling the shaders again.
			instance = (BallRenderer)ResourceManager.getDisposable(BallRenderer.class);
			if(instance == null) {
				instance = new BallRenderer();
				ResourceManager.registerDisposable(BallRenderer.class, instance);
			}
		}
		return instance;
	}

	/**
	 * Compiled in the constructor. The face shader takes base and append positions, and the mask
	 * shader omits them.
	 */
	public ShaderProgram faceShader = null;
	public ShaderProgram maskShader = null;
	/**
	 * Own batches that carry the custom shaders. They are created in preload or lazily on the
	 * first draw.
	 */
	public SpriteBatch faceMesh = null;
	public SpriteBatch maskMesh = null;
	public boolean ready = true;
	/**
	 * Several kinds map to the same renderer object, so a change to one renderer's state affects
	 * every kind sharing it.
	 */
	public Map<Integer, app.ball2.BallRenderer> styles;

	public TextureRegion shadowTexture;

	public BallRenderer() {
		styles = new HashMap<Integer, app.ball2.BallRenderer>();
		// These fields are always null at this point in a new object, so both shaders are always
		// compiled here. A failed compile is only logged, not thrown.
		if (faceShader == null) {
			faceShader = new ShaderProgram(ResourceManager.resolveFile("shader/baseVertex.vert"), ResourceManager.resolveFile("shader/ballFace.frag"));

			if (!faceShader.isCompiled()) {
				AdLogger.log(this, faceShader.getLog());
			}
		}

		if (maskShader == null) {
			maskShader = new ShaderProgram(ResourceManager.resolveFile("shader/baseVertex.vert"), ResourceManager.resolveFile("shader/ballFaceNoBase.frag"));

			if (!maskShader.isCompiled()) {
				AdLogger.log(this, maskShader.getLog());
			}
		}
	}

	/**
	 * This must run before getStyle, getCoverStyle or getShadowTexture return anything other
	 * than null.
	 */
	public static void init() {
		getInstance().loadStyles();
	}

	public static void drawFace(boolean electrical, float ip, float i, Batch batch,
			float aspectRatio, Texture base, Texture overlay, Texture mask, float off_x,
			float angle, Actor position) {
		// ip and i arrive as basePos and baseShift and go to the shader uniforms u_baseP and
		// u_appendP.
		getInstance().drawFaceInstance(electrical, ip, i, batch, aspectRatio, base, overlay, mask,
				off_x, angle, position);
	}

	public static void drawMasked(Batch batch, float ip, Texture base, Texture overlay,
			Texture mask, float off_x, float angle, Actor position) {
		getInstance().drawMaskedInstance(batch, ip, base, overlay, mask, off_x, angle, position);
	}

	public static app.ball2.BallRenderer getStyle(int kind) {
		return getInstance().findStyle(kind);
	}

	public static app.ball2.BallRenderer getCoverStyle() {
		return getInstance().coverStyle;
	}

	public static ShaderProgram getMaskShader() {
		return getInstance().maskShader;
	}

	public static ShaderProgram getFaceShader() {
		return getInstance().faceShader;
	}

	public static TextureRegion getShadowTexture() {
		return getInstance().shadowTexture;
	}

	public static void loadResources() {
		getInstance().preload();
	}

	/**
	 * Creates the two shader batches if missing and queues fifteen ball textures on the asset
	 * manager: numbers 1 to 5, each with suffixes 1 to 3. AssetManager.load only queues, so the
	 * textures exist only after the manager finishes loading. Batches made here keep SpriteBatch's
	 * default blend and colour. Batches made lazily in the draw methods copy them from the
	 * caller's batch.
	 */
	public void preload() {
		if (faceMesh == null) {
			faceMesh = new SpriteBatch();
			faceMesh.setShader(BallRenderer.getFaceShader());
		}
		if (maskMesh == null) {
			maskMesh = new SpriteBatch();
			maskMesh.setShader(BallRenderer.getMaskShader());
		}

		AssetManager resolver = ResourceManager.getInstance().getResolver();

		for (int i = 1; i <= 5; i++) {
			resolver.load(StringUtils.format("images/balls/nei-qiu%d-%d.png", i, 1), Texture.class);
			resolver.load(StringUtils.format("images/balls/nei-qiu%d-%d.png", i, 2), Texture.class);
			resolver.load(StringUtils.format("images/balls/nei-qiu%d-%d.png", i, 3), Texture.class);
		}

	}

	public app.ball2.BallRenderer coverStyle;
	
	public void loadStyles() {
		// Returns early when the map already holds entries, so repeated init calls keep the same
		// style objects.
		if (!styles.isEmpty())
			return;
		// Kinds 0 to 5 share one classic renderer. Kinds 70 to 73 share one bee renderer, 80 to 83
		// one spider renderer and 40 to 43 one tricolor renderer. Any kind not put here makes
		// findStyle return null.
		app.ball2.BallRenderer classic = new ClassicBallRenderer();
		for (int i = 0; i < 6; i++) {
			styles.put(i, classic);
		}
		styles.put(30, new BirdBallRenderer());

		styles.put(31, new ImageBallRenderer("images/game/ingame/ballappend/ball31.png"));
		styles.put(32, new ImageBallRenderer("images/game/ingame/ballappend/ball32.png"));

		styles.put(60, new LightningBallRenderer());

		styles.put(93, new ImageBallRenderer("images/game/ingame/ballappend/kaichang-zhadan.png"));
		styles.put(94, new ImageBallRenderer("images/game/ingame/ballappend/kaichang-huojian.png"));

		styles.put(20, new OwlBallRenderer());
		styles.put(33, new ThornBallRenderer());
		BeeBallRenderer bee = new BeeBallRenderer();
		styles.put(71, bee);
		styles.put(73, bee);
		styles.put(70, bee);
		styles.put(72, bee);
		styles.put(21, new BlueStoneBallRenderer());
		// Kind 91 uses the same image path as kind 93 but gets its own renderer object.
		styles.put(91, new ImageBallRenderer("images/game/ingame/ballappend/kaichang-zhadan.png"));
		styles.put(53, new BladeBallRenderer());
		styles.put(22, new DragonflyBallRenderer());
		styles.put(25, new SkullBallRenderer());
		styles.put(92, new ImageBallRenderer("images/game/ingame/ballappend/nei-wenhaoqiu.png"));
		styles.put(90, new WoodBallRenderer());
		styles.put(34, new IceBallRenderer());
		styles.put(35, new BottleBallRenderer());
		SpiderBallRenderer spider = new SpiderBallRenderer();
		styles.put(81, spider);
		styles.put(83, spider);
		styles.put(80, spider);
		styles.put(82, spider);
		TricolorBallRenderer tricolor = new TricolorBallRenderer();
		styles.put(40, tricolor);
		styles.put(41, tricolor);
		styles.put(42, tricolor);
		styles.put(43, tricolor);
		// The cover style is never stored in the map. It is reached only through
		// getCoverStyle.
		coverStyle=new CoverBallRenderer();
		shadowTexture = game.core2.AssetManager.loadTexture("images/ui/game/nei-qiu-touying.png");
	}

	@Override
	public void dispose() {
		// Each resource is nulled after disposal, so a second dispose call does nothing for it.
		if (faceShader != null) {
			faceShader.dispose();
			faceShader = null;
		}
		if (faceMesh != null) {
			faceMesh.dispose();
			faceMesh = null;
		}

		if (maskShader != null) {
			maskShader.dispose();
			maskShader = null;
		}
		if (maskMesh != null) {
			maskMesh.dispose();
			maskMesh = null;
		}
		// An unregistered or replaced instance does not clear the static reference held by another
		// instance.
		if (instance == this)
			instance = null;

	}

	public void drawFaceInstance(boolean electrical, float basePos, float baseShift, Batch batch,
			float aspectRatio, Texture base, Texture overlay, Texture mask,
			float off_x, float angle, Actor position) {
		// The caller's batch must be between begin and end. It is ended so its pending sprites
		// flush before the shader batch draws, and it is begun again at the end.
		batch.end();

		if (faceMesh == null) {
			faceMesh = new SpriteBatch();
			faceMesh.setBlendFunction(batch.getBlendSrcFunc(), batch.getBlendDstFunc());
			faceMesh.setColor(batch.getColor());
			faceMesh.setShader(getFaceShader());
		}

		// The caller's projection and transform are copied on every call so the quad lands where
		// the caller's batch would have drawn it.
		faceMesh.setProjectionMatrix(batch.getProjectionMatrix());
		faceMesh.setTransformMatrix(batch.getTransformMatrix());

		faceMesh.begin();

		// These ratios scale base texture coordinates into the overlay. For example, a 128-pixel
		// base over a 64-pixel overlay gives u_xs = 2.
		faceShader.setUniformf("u_xs", (float) base.getWidth() / overlay.getWidth());
		faceShader.setUniformf("u_ys", (float) base.getHeight() / overlay.getHeight());
		faceShader.setUniformf("u_baseP", basePos);
		faceShader.setUniformf("u_appendP", baseShift);
		faceShader.setUniformf("u_off_x", off_x);
		// Electrical balls pass a zero angle to the shader (sin 0, cos 1) and rotate the quad by
		// the actor's rotation instead. Other balls rotate inside the shader by angle degrees
		// while the quad stays unrotated.
		if (electrical) {
			faceShader.setUniformf("u_sin_r", 0.0F);
			faceShader.setUniformf("u_cos_r", 1.0F);

		} else {
			faceShader.setUniformf("u_sin_r", (float) Math.sin(java.lang.Math.toRadians(angle)));
			faceShader.setUniformf("u_cos_r", (float) Math.cos(java.lang.Math.toRadians(angle)));
		}

		overlay.bind(1);
		mask.bind(2);
		faceShader.setUniformi("u_texture_face", 1);
		faceShader.setUniformi("u_texture_mask", 2);
		// Texture.bind(unit) also selects that unit as active. Binding base last leaves unit 0
		// active, so the batch's own bind of base does not replace the mask on unit 2.
		base.bind(0);

		float rotation = electrical ? position.getRotation() : 0;
		// The source region covers the whole base texture, starting at y = height with a negative
		// height and flipY set.
		faceMesh.draw(base, position.getX(), position.getY(), position.getOriginX(), position.getOriginY(), position.getWidth(),
				position.getHeight(), position.getScaleX(), position.getScaleY(), rotation, 0, base.getHeight(), base.getWidth(),
				-base.getHeight(), false, true);

		faceMesh.end();

		batch.begin();

	}

	public void drawMaskedInstance(Batch batch, float basePos, Texture base,
			Texture overlay, Texture mask, float off_x, float angle, Actor position) {
		batch.end();

		// Same sequence as drawFaceInstance with the mask shader. There is no u_baseP or
		// u_appendP, and the quad is always unrotated because the angle is applied only in the
		// shader.
		if (maskMesh == null) {
			maskMesh = new SpriteBatch();
			maskMesh.setBlendFunction(batch.getBlendSrcFunc(), batch.getBlendDstFunc());
			maskMesh.setColor(batch.getColor());
			maskMesh.setShader(getMaskShader());
		}

		maskMesh.setProjectionMatrix(batch.getProjectionMatrix());
		maskMesh.setTransformMatrix(batch.getTransformMatrix());

		maskMesh.begin();

		maskShader.setUniformf("u_xs", (float) base.getWidth() / overlay.getWidth());
		maskShader.setUniformf("u_ys", (float) base.getHeight() / overlay.getHeight());
		maskShader.setUniformf("u_off_x", off_x);
		maskShader.setUniformf("u_sin_r", (float) Math.sin(java.lang.Math.toRadians(angle)));
		maskShader.setUniformf("u_cos_r", (float) Math.cos(java.lang.Math.toRadians(angle)));

		overlay.bind(1);
		mask.bind(2);
		maskShader.setUniformi("u_texture_face", 1);
		maskShader.setUniformi("u_texture_mask", 2);
		base.bind(0);

		// The rotation argument is a fixed 0, unlike the electrical case of the face draw.
		maskMesh.draw(base, position.getX(), position.getY(), position.getOriginX(), position.getOriginY(), position.getWidth(),
				position.getHeight(), position.getScaleX(), position.getScaleY(), 0, 0, base.getHeight(), base.getWidth(),
				-base.getHeight(), false, true);

		maskMesh.end();

		batch.begin();

	}

	/**
	 * HashMap.get returns null for an unregistered kind, so callers such as BallEffect.draw must
	 * handle a null style.
	 */
	public final app.ball2.BallRenderer findStyle(int kind) {
		return styles.get(kind);
	}

}
