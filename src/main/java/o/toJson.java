package o;

import android.content.Context;

/** Device form checks: tablets (values-sw600dp is_tablet) get the grid mode of the entry list. */
public final class toJson {
    private toJson() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(com.telteno.key.R.bool.is_tablet);
    }

    public static boolean supportsGridView(Context context) {
        return isTablet(context);
    }
}
