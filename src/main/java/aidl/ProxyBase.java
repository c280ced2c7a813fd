/*
 * Client half of the install-referrer call: obtainData starts a request with the interface token,
 * and transactAndRead sends it and returns the reply.
 */
package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of the install-referrer interface: calls go to the remote binder as transaction 1. */
public class ProxyBase implements IInterface {
	public final IBinder remote;

	public ProxyBase(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public Parcel obtainData() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(BinderBase.DESCRIPTOR);
		return data;
	}

	public Parcel transactAndRead(Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Sent as FIRST_CALL_TRANSACTION; readException rethrows any exception the remote side
			// wrote into the reply.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			reply.readException();
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			// The request is always recycled here, so callers must not touch it afterwards; a
			// returned reply belongs to the caller to recycle.
			data.recycle();
		}
		return reply;
	}
}
