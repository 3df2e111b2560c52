/*
 * A task that passes an Activity, wrapped, to the client's notifyActivity together with the
 * eventTime inherited from Task, reaching the client through the listener's enclosing
 * ParentBehavior.
 */
package o;

import android.app.Activity;
import android.os.RemoteException;

final class NotifyActivityTask extends ParentBehavior.Task {
    private final ParentBehavior.ActivityListener behavior;
    private final Activity activity;

    NotifyActivityTask(ParentBehavior.ActivityListener listener,
            Activity activity) {
        listener.outer.super();
        behavior = listener;
        this.activity = activity;
    }

    @Override
    final void execute()
            throws RemoteException {
        behavior.outer.client.notifyActivity(Wrapper.wrap(activity),
                eventTime);
    }
}
