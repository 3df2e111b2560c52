/*
 * Binder server side of the ICertData interface. asInterface returns the local object when the
 * binder lives in this process and otherwise wraps it in CertDataProxy. dispatchTransaction
 * answers calls with values that subclasses supply.
 */
package o;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CertDataStub extends BinderStub implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertData asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (queryLocalInterface instanceof CertData) {
            return (CertData) queryLocalInterface;
        }
        return new CertDataProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 1 replies with the certificate wrapper and code 2 with the hash code. Any other
        // code returns false, so the transaction counts as unhandled.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            int certHashCode = getCertHashCode();
            parcel2.writeNoException();
            parcel2.writeInt(certHashCode);
            return true;
        }
        ObjectWrapper certWrapper = getCertWrapper();
        parcel2.writeNoException();
        ParcelUtils.writeInterface(parcel2, certWrapper);
        return true;
    }
}
