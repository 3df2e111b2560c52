/*
 * Static warning and debug logging under one tag. The message is treated as a format string only
 * when arguments are given. logd("100%") is logged as written, while logd("%d fields", 2) logs "2
 * fields".
 */
package com.telteno.key.autofill.service.util;

import android.util.Log;

/** Logging for the autofill service. */
public final class Util {

    public static final String TAG = "KeyAutofill";

    private Util() {
    }

    public static void logw(String message, Object... params) {
        Log.w(TAG, params.length == 0 ? message : String.format(message, params));
    }

    public static void logd(String message, Object... params) {
        Log.d(TAG, params.length == 0 ? message : String.format(message, params));
    }
}
