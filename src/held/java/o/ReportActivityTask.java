/*
 * A task that forwards an Activity, wrapped, plus a tag and a message to the client's
 * reportActivity, along with the callback inherited from Task.
 */
package o;

import android.app.Activity;
import android.os.RemoteException;

final class ReportActivityTask extends ParentBehavior.Task {
    private final ParentBehavior parent;
    private final Activity activity;
    private final String tag;
    private final String message;

    ReportActivityTask(ParentBehavior parent,
            Activity activity,
            String tag,
            String message) {
        // The qualified super call ties this inner Task to the given parent.
        parent.super();
        this.parent = parent;
        this.activity = activity;
        this.tag = tag;
        this.message = message;
    }

    @Override
    final void execute()
            throws RemoteException {
        parent.client.reportActivity(Wrapper.wrap(activity),
                tag,
                message,
                callback);
    }
}
