/*
 * Performs a blocking GET and reads the whole body into memory in the given charset. redirect runs
 * first so that baseUrl can swap the scheme and host.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP GET: the response body in the given charset. */
public class HttpUtils {
	/**
	 * Where the game's server requests go: scheme and host (and port) that replace those of the
	 * addresses the code names, e.g. "http://127.0.0.1:8080"; SdkInitializer sets it to
	 * Debug.serverUrl. Null leaves addresses as they are.
	 */
	public static String baseUrl;

	public static String redirect(String url) {
		// null or empty leaves the address unchanged.
		if (baseUrl == null || baseUrl.isEmpty()) return url;
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return baseUrl + (path < 0 ? "" : url.substring(path));
	}

	public static String get(String url, String charset) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
		// Ten-second limits on connecting and on each read; going past either throws an
		// IOException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Loops until read returns 0 or -1.
			for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
			return out.toString(charset);
		} finally {
			// Runs on success and on failure alike.
			connection.disconnect();
		}
	}
}
