/*
 * Binder interface that fetches install-referrer details as a Bundle from a remote service named
 * by the descriptor string. Stub is the service-side base, and its nested Proxy marshals calls
 * from the client side.
 */
package o;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends BinderStub implements InstallReferrerService {
        public Stub() {
            super("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        }

        public static final class Proxy extends BinderProxyBase implements InstallReferrerService {
            public Proxy(IBinder iBinder) {
                // Uses the same descriptor string as Stub.
                super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            }

            @Override // o.InstallReferrerService
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainData();
                // A leading 1 marks the argument bundle as present before its contents. The bundle
                // must be non-null, since writeToParcel is called on it directly.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
                Parcel reply = transact(data);
                // The reply's leading int is a presence flag: 0 yields null, and any other value
                // means a Bundle follows.
                Bundle bundle2 = (Bundle) (reply.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(reply));
                // The reply is recycled only after the bundle has been read out of it.
                reply.recycle();
                return bundle2;
            }
        }
    }
}
