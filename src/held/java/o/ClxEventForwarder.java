/*
 * Passes every event it receives to the wrapped listener under the fixed origin "clx", with name
 * and bundle unchanged.
 */
package o;

import android.os.Bundle;

public final class ClxEventForwarder implements AnalyticsEventHandler {
   final AnalyticsListener listener;

   public ClxEventForwarder(AnalyticsListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onEvent(String name, Bundle params) {
      this.listener.logEvent("clx", name, params);
   }
}
