/*
 * An Android Handler subclass whose three constructors only forward to the matching Handler
 * constructors.
 */
package o;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler() {
        super();
    }
}
