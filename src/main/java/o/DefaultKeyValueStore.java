/*
 * Stores string pairs for the analytics code. get returns the caller's default when the key is
 * missing.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics pipeline's store when none is given: the app's private "analytics" preferences.
 */
final class DefaultKeyValueStore implements KeyValueStore {
    private final SharedPreferences prefs;

    DefaultKeyValueStore(Context context) {
        this.prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so put never blocks
        // on I/O.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
