/*
 * now and formatTime use the device's default locale and time zone. parseSeconds tries a plain
 * number first, then three UTC patterns from most to least specific, and returns 0 when none fits.
 */
package app;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date helpers for the vault and tickets: display strings and parsing of server dates. */
public final class TimeUtil {

    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private TimeUtil() {
    }

    /** The current date and time as shown for the last sync. */
    public static String now() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date());
    }

    /** A date as a display date. */
    public static String formatTime(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /** A server date (ISO date/time, or plain seconds) in seconds since 1970; 0 when unreadable. */
    public static long parseSeconds(String value) {
        if (value == null || value.isEmpty()) {
            return 0L;
        }
        try {
            // Numbers win over patterns, and any fraction is cut off, so 1700000000.9 gives
            // 1700000000.
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
        }
        for (String pattern : SERVER_FORMATS) {
            // A new formatter is made per pattern, since SimpleDateFormat keeps mutable state;
            // Locale.US keeps digit parsing independent of the device locale.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse only needs a leading match, and patterns without a zone are read as UTC.
                return format.parse(value).getTime() / 1000L;
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }
}
