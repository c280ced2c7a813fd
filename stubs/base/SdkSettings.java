/*
 * Both consent switches start on.
 */
package base;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/** Stand-in host's configuration: libGDX's Android configuration plus the two consent switches. */
public class SdkSettings extends AndroidApplicationConfiguration {
	public boolean allowPersonalAds = true;
	public boolean allowDataCollection = true;
}
