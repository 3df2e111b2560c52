package o;

import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error details attached to a pipeline event as its "error" object: id, code, severity and an
 * optional reason.
 */
public final class AnalyticsEvent {
    public final JSONObject json = new JSONObject();

    public AnalyticsEvent(String id, String code, Severity severity) {
        this(id, code, severity, null, null);
    }

    public AnalyticsEvent(String id, String code, Severity severity, String reason, JSONObject details) {
        try {
            // Null values leave their key out.
            json.put("id", id);
            json.put("code", code);
            json.put("severity", severity.toString());
            json.put("reason", reason);
            json.put("details", details);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
    }

    public enum Severity {
        MAJOR,
        USER,
        OTHER;

        @Override
        public final String toString() {
            return super.toString().toLowerCase(Locale.US);
        }
    }
}
