/*
 * Wraps a Handler on the main Looper as an Executor. execute posts the task to the main queue, so
 * the task runs later on the main thread even when execute is called from the main thread.
 */
package com.telteno.key.autofill.service.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where autofill data callbacks run: the main thread, after the current request's work. */
public class AppExecutors {

    private final Executor mainThread;

    public AppExecutors() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = handler::post;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
