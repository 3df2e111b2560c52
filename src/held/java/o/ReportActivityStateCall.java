/*
 * A pending call that, once executed, sends the wrapped activity and its Bundle to the outer
 * ParentBehavior's service along with the call's token.
 */
package o;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

final class ReportActivityStateCall extends ParentBehavior.PendingCall {
    private final ParentBehavior.ActivityCallbacks owner;
    private final Activity activity;
    private final Bundle bundle;

    ReportActivityStateCall(ParentBehavior.ActivityCallbacks callbacks, Activity activity, Bundle bundle) {
        // Binds the inner PendingCall to the ParentBehavior that owns these callbacks.
        callbacks.outer.super();
        this.owner = callbacks;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    final void execute() throws RemoteException {
        owner.outer.service.reportActivityState(RemoteWrapper.wrap(activity), bundle, super.token);
    }
}
