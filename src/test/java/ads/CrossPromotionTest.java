/*
 * Boots the game against a local HTTP server that answers for the cross-promotion backend. The
 * handler records each request URI and holds its reply until A's bundled images are in the cache.
 * It then serves the mutable config for /showad4.jsp and A's bundled full image for any /adpics/
 * path, with 404 for everything else. The test checks that ad versions and showRate reach
 * preferences and images are cached, that raising one version refetches only that image, and that
 * the exit dialog picks and counts the least-shown cached full ad.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.screen.ExitDialog;
import app.screen2.TitleScene;
import core.GameContext;
import scene.SceneManager;
import testing.GameDriver;
import util.HttpUtils;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
	private static final String A = "com.example.gamea", B = "com.example.gameb", C = "com.example.gamec";
	/**
	 * The server thread adds entries while the test thread reads them, hence a list that tolerates
	 * concurrent access.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * Volatile because the test thread replaces it while the server thread reads it; all four B
	 * entries start at version 2.
	 */
	private volatile String config = "B:2\n****B:2\n****B:2\n****B:2\n****showRate:5\n".replace("B", B);
	/**
	 * Every /adpics/ request gets these same bytes, which is why B's cached full image can be
	 * compared with them byte for byte.
	 */
	private byte[] image;
	private HttpServer server;

	@After
	public void stop() {
		// Static ad state is cleared so later tests do not inherit the full-ad list or the
		// exclusions made here.
		server.stop(0);
		AdLoader.fullAds = null;
		GameContext.instance.adFilter.excludedAds.clear();
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void await(BooleanSupplier done) {
		// Polls at most 500 times at 20 ms, about 10 s, then asserts, so a condition that never
		// holds fails the test instead of hanging.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) sleep();
		assertTrue(done.getAsBoolean());
	}

	private static File cached(String key, AdType type) {
		return new File(AdImageLoader.getImagePath(key, type));
	}

	@Test
	public void configServedHereIsReadAndItsImagesCached() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the base URL is
		// built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			String path = exchange.getRequestURI().getPath();
			// The config is answered once the bundled images are copied (the two lists load at once).
			for (int i = 0; i < 250 && !cached(A, AdType.nativeAd).exists(); i++) sleep();
			// A null body answers 404, and length -1 tells HttpServer no body follows.
			byte[] body = path.equals("/showad4.jsp") ? config.getBytes(StandardCharsets.UTF_8) : path.startsWith("/adpics/") ? image : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Loader and load-time state are reset so leftovers from earlier tests do not affect this
		// start.
		sdk.Loader.getInstance().started = false;
		AdLoader.lastLoadTime = 0;
		GameDriver game = new GameDriver();
		// Set before the game is driven to the title scene so every remote request reaches the
		// local server.
		HttpUtils.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		image = Gdx.files.internal("adimages/" + A.replace('.', '_') + "_full_.jpg").readBytes();
		assertNotNull(game.until(TitleScene.class, 600));

		Preferences prefs = GameContext.instance.getPreferences();
		await(() -> prefs.getInteger(B + "_nver", 0) == 2 && prefs.getInteger(B + "_fver", 0) == 2
				&& prefs.getInteger(B + "_bver", 0) == 2 && prefs.getInteger(B + "_iver", 0) == 2);
		// The first request must be the config, with a query that begins with plat= and ends with
		// is_buy=false.
		assertTrue(requests.get(0), requests.get(0).startsWith("/showad4.jsp?plat=") && requests.get(0).endsWith("&is_buy=false"));
		assertEquals("5", prefs.getString("showRate"));
		assertArrayEquals(image, Files.readAllBytes(cached(B, AdType.fullAd).toPath()));
		for (AdType type : AdType.allValues()) {
			// Each of A's cached files must match its bundled file in length, for every ad type.
			assertEquals("bundled " + type, Gdx.files.internal("adimages/" + AdImageLoader.getImageFileName(A, type)).length(), cached(A, type).length());
		}

		// Same versions: nothing is fetched again; a higher version is.
		requests.clear();
		// Only the B entry directly before showRate moves to version 3; the other three stay at 2.
		config = config.replace("B:2\n****showRate".replace("B", B), "B:3\n****showRate".replace("B", B));
		AdLoader.lastLoadTime = 0;
		AdLoader.loadRemoteConfig();
		await(() -> prefs.getInteger(B + "_nver", 0) == 3);
		// Exactly the config plus one image are fetched: types whose version stayed at 2 are not
		// downloaded again.
		assertEquals(2, requests.size());
		assertEquals("/adpics/com_example_gameb_native.jpg", requests.get(1));

		// The exit dialog shows the cached, least-shown full ad and counts the show.
		AdLoader.fullAds = new String[] {C, A, B};
		prefs.putInteger(A + "_showTimes_fullad", 1);
		game.back();
		Actor dialog = SceneManager.getCurrentScene().getChildren().peek();
		assertNotNull(((ExitDialog) dialog).adBanner);
		assertEquals(1, prefs.getInteger(B + "_showTimes_fullad", 0));
		GameContext.instance.adFilter.excludedAds.put(A, true);
		// With A excluded, B is the only cached candidate left.
		assertEquals(B, AdManager.pickFullAdToShow(false));
		AdLoader.fullAds = new String[] {C};
		// When no listed ad has a cached image, the pick is the empty string.
		assertEquals("", AdManager.pickFullAdToShow(false));
	}
}
