/*
 * Task that sends its permission request, with the activity's package name, through the parent's
 * result receiver.
 */
package app;

import android.app.Activity;
import android.os.RemoteException;

final class ActivityRequestTask extends ParentBehavior.Task {

    private final ParentBehavior.Holder holder;
    private final Activity activity;

    ActivityRequestTask(ParentBehavior.Holder holder, Activity activity) {
        // Task is an inner class, so the holder's parent becomes its enclosing instance.
        holder.parent.super();
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    final void perform() throws RemoteException {
        this.holder.parent.resultReceiver.sendRequest(Packages.name(activity), this.permission);
    }
}
