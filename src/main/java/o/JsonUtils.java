/*
 * Two static helpers: a recursive merge that fills one JSON object from another, and a SHA-256 hex
 * digest of two joined strings.
 */
package o;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtils {
    /**
     * Copies the keys of the first object into the second one, recursing into nested objects.
     * Existing values are only replaced when z is set. Returns whether anything was written.
     */
    public static boolean merge(JSONObject jSONObject, JSONObject jSONObject2, boolean z) throws JSONException {
        // z2 holds the running result; a nested object on both sides is merged into the target's
        // child rather than replaced, even with z set, so merging {"a":{"b":1}} into {"a":{"c":2}}
        // gives {"a":{"b":1,"c":2}} and returns true.
        boolean z2 = false;
        Iterator<String> keys = jSONObject.keys();
        while (true) {
            boolean z3 = z2;
            if (!keys.hasNext()) {
                return z3;
            }
            String next = keys.next();
            Object obj = jSONObject.get(next);
            if (!jSONObject2.has(next)) {
                jSONObject2.put(next, obj);
                z2 = true;
            } else if (obj instanceof JSONObject) {
                // Throws JSONException when the target holds a non-object under that key.
                z2 = merge((JSONObject) obj, jSONObject2.getJSONObject(next), z) || z3;
            } else if (z) {
                jSONObject2.put(next, obj);
                z2 = true;
            } else {
                z2 = z3;
            }
        }
    }

    // Hex-encoded SHA-256 of the concatenated strings
    public static String hash(String str, String str2) {
        String sb = new StringBuilder().append(str).append(str2).toString();
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            // Bytes use the platform default charset; a null argument is appended as the text
            // null.
            instance.update(sb.getBytes());
            StringBuilder sb2 = new StringBuilder();
            for (byte b : instance.digest()) {
                // Masking with 255 turns -1 into ff instead of a sign-extended value; two digits
                // per byte give 64 characters.
                sb2.append(String.format(Locale.US, "%02x", Integer.valueOf(b & 255)));
            }
            return sb2.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.getStackTraceString(e);
            return "";
        }
    }
}
