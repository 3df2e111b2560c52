/*
 * Hands a font fetch result to a callback on the thread of the given handler. A successful result
 * posts a task that passes on the typeface, and any other code posts one that passes on that code.
 */
package o;

import android.graphics.Typeface;
import android.os.Handler;

final class TypefaceDispatcher {
    private final FontContract.Callback callback;
    private final Handler handler;

    TypefaceDispatcher(FontContract.Callback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    final void dispatch(FontFetcher.Result result) {
        // a result code of 0 means the typeface was retrieved
        if (result.resultCode == 0) {
            Typeface typeface = result.typeface;
            handler.post(new TypefaceSetTask(this, callback, typeface));
        } else {
            int reason = result.resultCode;
            handler.post(new TypefaceUpdateTask(this, callback, reason));
        }
    }
}
