/*
 * Keeps a tracking id and sends trace lines to AdLogger.
 */
package tools;

/**
 * Analytics and trace hooks: init names the tracking id, log records an event or a trace line in
 * the debug log.
 */
public class AdTracker {
	public static String trackingId;

	public static void init(String id) {
		trackingId = id;
	}

	/**
	 * Logged under the tag "AdTracker", so it prints only while Debug.logEnabled is on.
	 */
	public static void log(String message) {
		AdLogger.log("AdTracker", message);
	}
}
