/*
 * Keeps one static list of activities: register appends on every call, duplicates included, and
 * unregister removes a single matching entry if present.
 */
package app.activitystack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
