/*
 * A static logging facade with methods d, e, i, v and w, all forwarding to the private log with a
 * one-letter level. Overloads taking a debug flag pass true regardless of its value, and the rest
 * pass false. The Throwable overload forwards only the tag and message.
 */
package o;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppLog {
    private static String lastTag;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        lastTag = null;
    }

    /**
     * The debug argument is not read; log always receives true from this overload.
     */
    public static void d(String tag, String message, boolean debug) {
        log("D", tag, message, true);
    }

    public static void e(String tag, String message, boolean debug) {
        log("E", tag, message, true);
    }

    public static void i(String tag, String message, boolean debug) {
        log("I", tag, message, true);
    }

    public static void v(String tag, String message, boolean debug) {
        log("V", tag, message, true);
    }

    // Writes nothing: lastTag is never set, so the body is skipped.
    private static void log(String logLevel, String tag, String message, boolean debug) {
        // Locks on the class object, so concurrent calls from any level are serialised here.
        synchronized (AppLog.class) {
            if (lastTag != null) {
                Integer.valueOf(1);
                synchronized (AppLog.class) {
                }
            }
        }
    }

    public static void d(String tag, String message) {
        log("D", tag, message, false);
    }

    public static void e(String tag, String message) {
        log("E", tag, message, false);
    }

    public static void e(String tag, String message, Throwable t) {
        log("E", tag, message, false);
    }

    public static void i(String tag, String message) {
        log("I", tag, message, false);
    }

    public static void v(String tag, String message) {
        log("V", tag, message, false);
    }

    public static void w(String tag, String message) {
        log("W", tag, message, false);
    }
}
