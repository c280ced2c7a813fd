/*
 * Binder base registered under the install-referrer descriptor, acting as its own IInterface.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Service side of the install-referrer interface: a Binder registered under its descriptor. */
public abstract class BinderBase extends Binder implements IInterface {
	public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

	public BinderBase() {
		// Registering lets queryLocalInterface with this descriptor return this object to
		// in-process callers.
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
