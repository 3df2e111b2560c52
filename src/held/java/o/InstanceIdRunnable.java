/*
 * Asks a remote service for the app instance id of the given spec and stores the answer in the
 * shared AtomicReference. A non-null id is also recorded on two objects held by the adapter. All
 * of this runs while holding the reference's monitor.
 */
package o;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

final class InstanceIdRunnable implements Runnable {
    private final AtomicReference reference;
    private final AppSpec spec;
    private final YearGridAdapter adapter;

    InstanceIdRunnable(YearGridAdapter yearGridAdapter, AtomicReference atomicReference, AppSpec appSpec) {
        this.adapter = yearGridAdapter;
        this.reference = atomicReference;
        this.spec = appSpec;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.reference) {
            try {
                MaterialDatePicker$1 service = YearGridAdapter.RegexUtil$CheckedPatternSyntaxException(this.adapter);
                if (service == null) {
                    this.adapter.PlaybackStateCompat().error().log("Failed to get app instance id");
                    return;
                }
                this.reference.set(service.RemoteActionCompatParcelizer(this.spec));
                String str = (String) this.reference.get();
                if (str != null) {
                    this.adapter.read().setInstanceId(str);
                    this.adapter.MediaSessionCompat$QueueItem().instanceId.set(str);
                }
                this.adapter.getActivityResultRegistry();
            } catch (RemoteException e) {
                this.adapter.PlaybackStateCompat().error().log("Failed to get app instance id", e);
            } finally {
                // Notify runs in finally, so a thread waiting on the reference wakes after
                // success, after the early return when there is no service, and after a
                // RemoteException.
                this.reference.notify();
            }
        }
    }
}
