/*
 * Holds one shared logging configuration with a fixed tag and a public, mutable level that starts
 * at Log.INFO.
 */
package app;

import android.util.Log;

/** Configuration for logging. */
public final class LogConfig {
    public final String tag;
    public int level;
    private LogConfig(String tag) {
        this.tag = tag;
        this.level = Log.INFO;
    }
    public static LogConfig getInstance() {
        return INSTANCE;
    }
    private static LogConfig INSTANCE = new LogConfig("FirebaseCrashlytics");
}
