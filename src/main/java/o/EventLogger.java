/*
 * Contract for logging a named event with bundle parameters, implemented by AnalyticsEventBridge.
 */
package o;

import android.os.Bundle;

public interface EventLogger {
   void logEvent(String name, Bundle params);
}
