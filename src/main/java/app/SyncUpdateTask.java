/*
 * Background task that runs the password audit off the main thread and then posts a sync status
 * event on the bus.
 */
package app;

import android.os.AsyncTask;

import com.telteno.key.common.internal.BusProvider;

import o.PasswordAudit;

final class SyncUpdateTask extends AsyncTask {
    private VaultManager country;

    SyncUpdateTask(VaultManager dataProvider) {
        this.country = dataProvider;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        Void[] voids = (Void[]) objects;
        return syncInBackground();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        BusProvider.getInstance().post(new SyncStatusEvent("syncupdateerror"));
    }

    /**
     * Any exception from the audit is swallowed, so the task finishes normally and posts the same
     * event whether or not the audit succeeded.
     */
    private static Void syncInBackground() {
        try {
            PasswordAudit.analyze();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
