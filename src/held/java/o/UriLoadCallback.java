/*
 * Handles the URI delivered to the recovery code screen: it reads the URI's text through the
 * activity's content resolver and hands it to the recovery code loader, whose handler reports back
 * to the activity.
 */
package o;

import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import java.io.FileNotFoundException;

public final class UriLoadCallback implements ResultCallback {
    private RecoveryCodeActivity activity;

    public UriLoadCallback(RecoveryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object object) {
        Uri uri = (Uri)object;
        RecoveryCodeActivity activity = this.activity;
        if (uri != null) {
            try {
                String string = UriTextReader.read(uri, activity.getContentResolver()).text;
                RecoveryCodeLoader.getInstance().load(string, new RecoveryCodeLoadedHandler(activity));
                // Returning here skips the snackbar; it is shown only for a null URI or a caught
                // read failure.
                return;
            }
            catch (UriTextReader.ReadException | CursorIndexOutOfBoundsException | FileNotFoundException exception) {
                // The event label joins "FILE" with the URI's text, and the failure is reported
                // before the snackbar appears.
                AnalyticsEvent analyticsEvent = new AnalyticsEvent("error-recovery-code", "FILE" + String.valueOf((Object)uri), AnalyticsEvent.Category.OTHER, "Loading from file failed.", null);
                ErrorReporter.report("recovery-code", null, analyticsEvent, false);
            }
        }
        activity.showErrorSnackbar(activity.findViewById(2131296392), activity.getString(2131755717), 3000);
    }
}
