/*
 * Parses a feed date with a fixed US-locale pattern and re-formats it in the default locale's
 * medium date style, dropping the time of day.
 */
package o;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Turns a feed item's posting date ("Wed Oct 10 20:19:24 +0000 2018") into a display date. */
public final class DateFormatter {
    private static final String FEED_DATE = "EEE MMM dd HH:mm:ss Z yyyy";

    private DateFormatter() {
    }

    /** The day of the feed date in the device's medium date style; an unreadable date is returned as it is. */
    public static String format(String feedDate) {
        try {
            // Locale.US lets English day and month names parse on any device language. A new
            // SimpleDateFormat per call means no parser is shared between threads.
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new SimpleDateFormat(FEED_DATE, Locale.US).parse(feedDate));
        } catch (ParseException e) {
            return feedDate;
        }
    }
}
