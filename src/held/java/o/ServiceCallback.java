/*
 * Declares a Binder callback interface with three notifications, each carrying an int plus either
 * a Bundle, a binder with a Bundle, or a binder with a state object.
 */
package o;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void notifyBinderBundle(int i, IBinder iBinder, Bundle bundle) throws RemoteException;
    void notifyBundle(int i, Bundle bundle) throws RemoteException;
    void notifyState(int i, IBinder iBinder, BadgeSavedState stateProto) throws RemoteException;
}
