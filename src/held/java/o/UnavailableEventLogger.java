/*
 * Ignores each event's name and bundle and only reports unavailability.
 */
package o;

import android.os.Bundle;

public final class UnavailableEventLogger implements EventLogger {
    @Override
    public final void logEvent(String str, Bundle bundle) {
        EventLogs.reportUnavailable();
    }
}
