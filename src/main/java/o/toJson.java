/*
 * Stateless static helpers; each reads only its arguments, a resource or a stored preference.
 */
package o;

import android.content.Context;

/** Small app-wide helpers: device class, check staleness, version order. */
public final class toJson {

    /** A stored check time older than this is stale and the check runs again. */
    static final long STALE_AFTER = 24L * 60 * 60 * 1000;

    private toJson() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * The stored value is a System.currentTimeMillis() string; one that does not parse counts as
     * stale.
     */
    public static boolean isStale(String storedMillis) {
        try {
            // For example, stored 1000 at now 86401000 is exactly 86400000 old and already stale;
            // a stored time in the future is never stale.
            return System.currentTimeMillis() - Long.parseLong(storedMillis) >= STALE_AFTER;
        } catch (NumberFormatException e) {
            // A null string lands here too, since parseLong throws NumberFormatException for it.
            return true;
        }
    }

    /**
     * Compares versions such as "2013-07-01" or "6.8.149" part by part, numerically where both
     * parts are numbers; a version with more parts is newer when the shared parts are equal.
     */
    public static boolean isNewerVersion(String local, String latest) {
        // Dots and dashes both split, so "1.2-3" has three parts.
        String[] a = local.split("[-.]");
        String[] b = latest.split("[-.]");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int cmp;
            try {
                // For example, local "6.8.149" against latest "6.10.1" compares 8 and 10 as
                // numbers, so latest is newer; as strings "10" would sort before "8".
                cmp = Long.compare(Long.parseLong(b[i].trim()), Long.parseLong(a[i].trim()));
            } catch (NumberFormatException e) {
                // If either part is not a number, both are compared as untrimmed strings.
                cmp = b[i].compareTo(a[i]);
            }
            if (cmp != 0) {
                return cmp > 0;
            }
        }
        // With equal shared parts, "6.8" against "6.8.0" counts as newer, while equal lengths give
        // false.
        return b.length > a.length;
    }

    /** The constraint a join code is made under: the operator this install was referred by. */
    public static String getConstraintId() {
        return app.AppPreferences.getString("referral_stored");
    }

    public static boolean supportsGridView(Context context) {
        return isTablet(context);
    }
}
