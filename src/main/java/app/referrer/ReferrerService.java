/*
 * Binder interface for one remote call that sends a Bundle and returns a Bundle. Stub.asInterface
 * turns an IBinder into this interface, returning a same-process object directly or wrapping a
 * remote binder in Proxy. Proxy.getInstallReferrer marshals the request bundle, performs the
 * transaction and unmarshals the reply bundle.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import aidl.BinderBase;
import aidl.ParcelHelper;
import aidl.ProxyBase;

public interface ReferrerService extends IInterface {
    public abstract Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends BinderBase implements ReferrerService
    {
        public static ReferrerService asInterface(IBinder iBinder) {
            ReferrerService referrerService;
            // A null binder yields a null service, so callers must check the result.
            if (iBinder == null) {
                referrerService = null;
            } else {
                // This descriptor must match the remote side's. A binder in the same process
                // returns its local object and skips marshalling. Any other binder is wrapped in
                // Proxy.
                IInterface iInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                if (iInterface instanceof ReferrerService) {
                    referrerService = (ReferrerService)iInterface;
                }
                else {
                    referrerService = new Proxy(iBinder);
                }
            }
            return referrerService;
        }

        public static class Proxy extends ProxyBase implements ReferrerService
        {
            public Proxy(IBinder iBinder) {
                super(iBinder);
            }


            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException{

                // The request bundle is written into the data parcel. transactAndRead returns the
                // reply parcel, and the result Bundle is read from it with Bundle.CREATOR before
                // that reply is recycled.
                android.os.Parcel parcel= this.obtainData();
                ParcelHelper.writeBundle(parcel,bundle);
                parcel= this.transactAndRead(parcel);
                Bundle result=ParcelHelper.readParcelable(parcel,Bundle.CREATOR);
                parcel.recycle();
                return result;
            }
        }
    }
}
