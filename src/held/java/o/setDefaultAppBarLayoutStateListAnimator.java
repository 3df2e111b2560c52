/*
 * Declares a binder interface with one call that takes a request and a callback object; remote
 * failures surface as RemoteException.
 */
package o;

import android.os.IInterface;
import android.os.RemoteException;

public interface setDefaultAppBarLayoutStateListAnimator extends IInterface {
    void execute(calculateCenterAndBounds request, setBoundsViewOutlineProvider callback) throws RemoteException;
}
