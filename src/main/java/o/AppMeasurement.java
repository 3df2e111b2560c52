/*
 * Static front for recording analytics, where every method forwards to PipelineHelper. Each log
 * method builds a JSON event with createEvent, adds its own fields, and hands the event to
 * PipelineHelper.core.enqueue. The setup methods lock on the class so they do not interleave with
 * one another; the log methods take no lock.
 */
package o;

import android.content.Context;
import android.util.Log;

import com.telteno.upstream.PurchaseData;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMeasurement {
   private static PipelineHelper pipelineHelper = new PipelineHelper();

   public static void initialize(Context context) {
      synchronized(AppMeasurement.class) {
         synchronized(AppMeasurement.class) {
            PipelineHelper.init(null, context);
         }
      }
   }

   /**
    * Sets the upload endpoint URL and the headers sent with each upload (the extras override).
    */
   public static void setEndpoint(String name, HashMap<String, String> params, HashMap<String, String> extras) {
      synchronized(AppMeasurement.class) {
         PipelineHelper.sendRequest(name, params, extras, null);
      }

   }

   public static void setCollectionEnabled(boolean enabled) {
      synchronized(AppMeasurement.class) {
         PipelineHelper.setConsent(enabled);
      }

   }

   public static void setConfig(ClientConfig config) {
      synchronized(AppMeasurement.class) {
         PipelineHelper.updateUser(config);
      }

   }

   public static void setUserScope(TrackingResult scope) {
      synchronized(AppMeasurement.class) {
         PipelineHelper.updateTracking(scope);
      }

   }

   /**
    * Shorthand that attaches no AnalyticsEvent and passes true.
    */
   public static void logPurchase(AppMeasurement.EventState state, PurchaseData data) {
      logPurchase(state, data, (AnalyticsEvent)null, true);
   }

   /**
    * Builds an event of the form {"application_action": {"action_id": id, "context": ctx}},
    * leaving out "context" when it is null. Because enqueue is inside the try, a JSONException
    * drops the whole event. The exception is only turned into a stack-trace string.
    */
   public static void logAction(String actionId, JSONObject context, AnalyticsEvent event, boolean flag) {
      try {
         JSONObject json = PipelineHelper.createEvent("application_action", event, flag);
         JSONObject action = new JSONObject();
         action.put("action_id", actionId);
         if (context != null) {
            action.put("context", context);
         }

         json.put("application_action", action);
         PipelineHelper.core.enqueue(json);
      } catch (JSONException e) {
         Log.getStackTraceString(e);
      }

   }

   /**
    * The named-event form callers use: an application_action event with the name as action_id.
    */
   public static void logEvent(String name, JSONObject context, AnalyticsEvent event, boolean flag) {
      logAction(name, context, event, flag);
   }

   public static void logLaunch() {
      JSONObject json = PipelineHelper.createEvent("launch", (AnalyticsEvent)null, true);
      PipelineHelper.core.enqueue(json);
   }

   /**
    * A STARTED purchase with complete data records its sku through saveSku, and every other state
    * removes it through removeSku. The missing-field checks only build a stack-trace string, and
    * the event is still enqueued. With null data the event carries only its state.
    */
   public static void logPurchase(AppMeasurement.EventState state, PurchaseData data, AnalyticsEvent event, boolean flag) {
      JSONObject json = PipelineHelper.createEvent("purchase", event, true);
      PipelineHelper.putState(json, state);
      if (data != null) {
         JSONObject purchase = data.json;
         if (state == AppMeasurement.EventState.STARTED) {
            if (data.complete) {
               PipelineHelper.saveSku(purchase);
            } else if (event == null) {
               Log.getStackTraceString(new Exception("STARTED purchase without all mandatory fields!"));
            }
         } else {
            PipelineHelper.removeSku(purchase, data.complete);
            // If any one of the four keys type, product_id, amount or currency is absent, this
            // branch is taken.
            if (!purchase.has("type") || !purchase.has("product_id") || !purchase.has("amount") || !purchase.has("currency")) {
               Log.getStackTraceString(new Exception("ENDED purchase without all mandatory fields!"));
            }
         }

         PipelineHelper.putStage(state, event, purchase);

         try {
            json.put("purchase", purchase);
         } catch (JSONException e) {
            Log.getStackTraceString(e);
         }
      }

      PipelineHelper.core.enqueue(json);
   }

   public static void logSignIn(AppMeasurement.EventState state, AnalyticsEvent event, boolean flag) {
      JSONObject json = PipelineHelper.createEvent("signin", event, false);
      PipelineHelper.putState(json, state);
      PipelineHelper.core.enqueue(json);
   }

   public static void logSignIn(AppMeasurement.EventState state) {
      JSONObject json = PipelineHelper.createEvent("signin", (AnalyticsEvent)null, false);
      PipelineHelper.putState(json, state);
      PipelineHelper.core.enqueue(json);
   }

   public static void logClick(String name, String target, JSONObject context) {
      PipelineHelper.logInteraction("click", name, target, context, null, true);
   }

   public static void logView(String name) {
      PipelineHelper.logInteraction("view", name, (String)null, (JSONObject)null, null, false);
   }

   public static void logView(String name, JSONObject context) {
      PipelineHelper.logInteraction("view", name, (String)null, context, null, true);
   }

   /**
    * toString lowercases with Locale.US, so FAILED becomes "failed" even on a device whose default
    * locale, such as Turkish, lowercases "I" to a dotless letter.
    */
   public enum EventState {
      STARTED,
      COMPLETED,
      CANCELLED,
      FAILED;

      @Override
      public final String toString() {
         return super.toString().toLowerCase(Locale.US);
      }
   }
}
