/*
 * Decides from two build strings and one preference flag whether the end-of-life dialog should
 * open now.
 */
package o;

import android.content.Context;

import app.AppPreferences;

/**
 * End-of-life check: the EOL dialog is due when the build names an EOL date and link, and it has
 * not been shown since the app last started (IdpApp clears that flag on start).
 */
public final class EolCheck {
    private EolCheck() {
    }

    public static boolean shouldShowEolDialog(Context context) {
        String eolDate = context.getString(com.telteno.key.R.string.PRODUCT_EOL);
        String eolUrl = context.getString(com.telteno.key.R.string.PRODUCT_URL_EOL);
        // An empty date or link means the build sets no end of life, so the dialog never shows.
        if (eolDate.isEmpty() || eolUrl.isEmpty()) {
            return false;
        }
        // With no preferences loaded, the flag cannot be read and the dialog counts as not yet
        // shown.
        return AppPreferences.preferences == null
                || !AppPreferences.preferences.getBoolean("idp_eol_dialog_has_been_shown_since_last_restart", false);
    }
}
