/*
 * A task that asks the parent's client for a result delivered to the given listener.
 */
package o;

import android.os.RemoteException;

final class RequestResultTask extends ParentBehavior.Task {
    private final ParentBehavior parent;
    private final ResultListener enabled;

    RequestResultTask(ParentBehavior parent,
            ResultListener enabled) {
        parent.super();
        this.parent = parent;
        this.enabled = enabled;
    }

    @Override
    final void execute()
            throws RemoteException {
        parent.client.requestResult(enabled);
    }

    @Override
    protected final void onFailure() {
        enabled.onResult(null);
    }
}
