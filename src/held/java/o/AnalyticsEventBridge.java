/*
 * Turns each logged event into one text message for the attached sink. logEvent does nothing until
 * setSink has supplied a sink. After that, it encodes the event name and every bundle entry as
 * JSON behind a fixed prefix.
 */
package o;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsEventBridge implements EventLogger, EventSinkHolder {
   public EventSink sink;

   @Override
   public final void logEvent(String name, Bundle params) {
      EventSink eventSink = this.sink;
      if(eventSink != null) {
         try {
            // Sent as "$A$:" followed by a JSON object holding the name and parameters
            StringBuilder builder = new StringBuilder().append("$A$:");
            JSONObject event = new JSONObject();
            JSONObject parameters = new JSONObject();
            // Each value goes in as Bundle.get returns it. A JSONException drops the whole event
            // and only writes a debug log.
            for(String key : params.keySet()) {
               parameters.put(key, params.get(key));
            }
            event.put("name", name);
            event.put("parameters", parameters);
            eventSink.send(builder.append(event.toString()).toString());
            return;
         } catch (JSONException e) {
            DebugLog.log();
            return;
         }
      }

   }

   @Override
   public final void setSink(EventSink sink) {
      this.sink = sink;
      DebugLog.log();
   }
}
