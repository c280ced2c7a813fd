/*
 * Checks ReferrerService.Stub.asInterface: given an InstallReferrerService as the binder, calls
 * reach that service's getInstallReferrer, which records the request and answers with the referrer
 * and install time. A null binder gives null, and a Stub created in the same process is returned
 * as the same object.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.InstallReferrerService;

@RunWith(RobolectricTestRunner.class)
public class ReferrerServiceTest {
	@Test
	public void theReferrerIsAskedOverTheServiceBinder() throws Exception {
		InstallReferrerService store = new InstallReferrerService();
		store.referrer = "utm_source=test";
		store.installSeconds = 1700000000L;
		Bundle request = new Bundle();
		request.putString("package_name", "com.example.game");

		// The service keeps the request bundle it received, so the test can check the package name
		// passed through unchanged.
		Bundle reply = ReferrerService.Stub.asInterface(store).getInstallReferrer(request);
		assertEquals("com.example.game", store.request.getString("package_name"));
		assertEquals("utm_source=test", reply.getString("install_referrer"));
		assertEquals(1700000000L, reply.getLong("install_begin_timestamp_seconds"));
	}

	@Test
	public void noBinderGivesNoServiceAndALocalOneIsUsedAsItIs() {
		assertNull(ReferrerService.Stub.asInterface(null));
		ReferrerService.Stub local = new ReferrerService.Stub() {
			@Override
			public Bundle getInstallReferrer(Bundle bundle) {
				return bundle;
			}
		};
		assertSame(local, ReferrerService.Stub.asInterface(local));
	}
}
