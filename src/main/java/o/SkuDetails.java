/*
 * Value class whose identity is one string field: equals compares it with TextUtils.equals, which
 * counts two nulls as equal, and hashCode and toString are derived from it, ignoring the JSON
 * field.
 */
package o;

import android.text.TextUtils;

import org.json.JSONObject;

@Deprecated
public final class SkuDetails {
    private String RemoteActionCompatParcelizer;
    public JSONObject read;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkuDetails)) {
            return false;
        }
        SkuDetails other = (SkuDetails) obj;
        return TextUtils.equals(this.RemoteActionCompatParcelizer, other.RemoteActionCompatParcelizer);
    }

    @Override
    public final int hashCode() {
        return this.RemoteActionCompatParcelizer.hashCode();
    }

    @Override
    public final String toString() {
        // String.valueOf turns a null field into the text "null" rather than failing.
        return "SkuDetails: ".concat(String.valueOf(this.RemoteActionCompatParcelizer));
    }
}
