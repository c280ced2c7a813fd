/*
 * Nothing leaves the process here; tests read events and userProperties directly.
 */
package service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.analytics.EventSink;
import tools.AdLogger;

/**
 * Stand-in for the analytics services the game reports to (event tracker, level tracker, game
 * SDK): events are kept in memory, in order, and written to the debug log.
 */
public class AnalyticsService implements EventSink {
	public static final AnalyticsService instance = new AnalyticsService();
	public final List<String> events = new ArrayList<String>();
	public final Map<String, Object> userProperties = new HashMap<String, Object>();
	public String userId;

	private void record(String event, Object details) {
		events.add(event);
		AdLogger.log("Analytics", event, " ", details);
	}

	@Override
	public void setUserPropertiesOnce(HashMap<String, Object> properties) {
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			if (!userProperties.containsKey(e.getKey())) userProperties.put(e.getKey(), e.getValue());
		}
	}

	@Override
	public void setUserProperties(HashMap<String, Object> properties) {
		userProperties.putAll(properties);
	}

	@Override
	public Double getTimeZoneOffset(long timeMillis) {
		return TimeZone.getDefault().getOffset(timeMillis) / 3600000.0;
	}

	@Override
	public void track(String eventName, HashMap<String, Object> properties) {
		record(eventName, properties);
	}

	@Override
	public String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
	}

	@Override
	public void identify(String userId) {
		this.userId = userId;
	}

	public void levelCompleted(String level) {
		record("levelCompleted", level);
	}

	public void levelFailed(String level) {
		record("levelFailed", level);
	}

	public void logEvent(String name, Map<String, ?> params) {
		record(name, params);
	}

	public void setMaxLevel(int level) {
		userProperties.put("maxLevel", level);
	}

	public void startLevel(String level) {
		record("startLevel", level);
	}

	public void useItem(String item, int count, double price) {
		record("useItem", item + " x" + count);
	}

	public void onEvent(String name) {
		record(name, "");
	}
}
