/*
 * Reports whether the calling thread is the Android main thread by comparing Looper instances.
 */
package o;

import android.content.Context;
import android.os.Looper;

public final class MainThreadChecker {
    private final boolean mainThreadOnly;

    MainThreadChecker(Context context) {
        mainThreadOnly = false;
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, which gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
