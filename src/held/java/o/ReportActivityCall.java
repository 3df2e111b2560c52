/*
 * A pending call that, once executed, sends the activity wrapped by RemoteWrapper to the outer
 * ParentBehavior's service together with the call's token.
 */
package o;

import android.app.Activity;
import android.os.RemoteException;

final class ReportActivityCall extends ParentBehavior.PendingCall {
    private final ParentBehavior.ActivityCallbacks owner;
    private final Activity activity;

    ReportActivityCall(ParentBehavior.ActivityCallbacks callbacks, Activity activity) {
        // The qualified super call binds the inner PendingCall to the same ParentBehavior instance
        // that owns the callbacks.
        callbacks.outer.super();
        this.owner = callbacks;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        owner.outer.service.reportActivity(RemoteWrapper.wrap(activity), super.token);
    }
}
