/*
 * Runnable that the dispatcher posts to a handler, so the loaded typeface reaches the callback on
 * that handler's thread rather than the caller's.
 */
package o;

import android.graphics.Typeface;

final class TypefaceSetTask implements Runnable {
    final TypefaceDispatcher transformer;
    final FontContract.Callback callback;
    final Typeface typeface;

    TypefaceSetTask(TypefaceDispatcher transformer, FontContract.Callback callback, Typeface typeface) {
        this.transformer = transformer;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        callback.onTypefaceLoaded(typeface);
    }
}
