/*
 * Nothing reaches Facebook's servers.
 */
package com.facebook.appevents;

import android.app.Application;

/** Stand-in for the Facebook app-events SDK: activation is only recorded. */
public class AppEventsLogger {
	public static Application activated;

	public static void activateApp(Application application) {
		activated = application;
	}
}
