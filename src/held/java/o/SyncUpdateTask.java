package o;

import android.os.AsyncTask;

import com.telteno.key.common.internal.BusProvider;

/**
 * Runs the password audit off the main thread and always posts a sync update error event
 * afterwards.
 */
final class SyncUpdateTask extends AsyncTask {
    private DataProvider country;

    SyncUpdateTask(DataProvider dataProvider) {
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
        // This event is posted on every completion, including a successful audit.
        BusProvider.getInstance().post(new BusEvent("syncupdateerror"));
    }

    private static Void syncInBackground() {
        try {
            PasswordAudit.runAudit();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
