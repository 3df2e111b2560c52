/*
 * Binder interface with two remote calls, one returning a Config and one returning an int version,
 * each able to throw RemoteException.
 */
package app;

import android.os.IInterface;
import android.os.RemoteException;

public interface ConfigService extends IInterface {
    Config getConfig() throws RemoteException;

    int getVersion() throws RemoteException;
}
