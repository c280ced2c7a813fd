package tools;

/**
 * Analytics and trace hooks: init names the tracking id, track records an event name, log a trace
 * line; all of them go to the debug log.
 */
public class AdTracker {
	public static String trackingId;

	public static void init(String id) {
		trackingId = id;
	}

	public static void track(String event) {
		AdLogger.log("AdTracker", event);
	}

	public static void log(String message) {
		AdLogger.log("AdTracker", message);
	}
}
