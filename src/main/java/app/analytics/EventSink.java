/*
 * Output port for Analytics: it takes named events and user-property maps, and it supplies date
 * strings and time-zone offsets.
 */
package app.analytics;

import java.util.Date;
import java.util.HashMap;

public interface EventSink {
    void setUserPropertiesOnce(HashMap<String, Object> properties);

    void setUserProperties(HashMap<String, Object> properties);

    Double getTimeZoneOffset(long timeMillis);

    void track(String eventName, HashMap<String, Object> properties);

    String formatDate(Date date);

    void identify(String userId);
}
