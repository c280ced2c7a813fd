/*
 * Answers only FIRST_CALL_TRANSACTION. The reply is a no-exception header, then a 1 marking a
 * present Bundle, then that Bundle.
 */
package service;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the store's install-referrer service: a plain Binder that answers call 1
 * (getInstallReferrer: a Bundle in, a Bundle out) with the referrer of this install.
 */
public class InstallReferrerService extends Binder {
	public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
	public String referrer = "utm_source=(not%20set)&utm_medium=(not%20set)";
	public long clickSeconds;
	public long installSeconds;
	/** The Bundle of the last call. */
	public Bundle request;

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
		data.enforceInterface(DESCRIPTOR);
		request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
		Bundle result = new Bundle();
		result.putString("install_referrer", referrer);
		result.putLong("referrer_click_timestamp_seconds", clickSeconds);
		result.putLong("install_begin_timestamp_seconds", installSeconds);
		reply.writeNoException();
		reply.writeInt(1);
		result.writeToParcel(reply, 0);
		return true;
	}
}
