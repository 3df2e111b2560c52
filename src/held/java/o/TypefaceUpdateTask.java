/*
 * Runnable posted for a failed fetch; it reports the nonzero result code to the callback on the
 * handler's thread.
 */
package o;

final class TypefaceUpdateTask implements Runnable {
    final TypefaceDispatcher transformer;
    final FontContract.Callback callback;
    final int value;

    TypefaceUpdateTask(TypefaceDispatcher transformer, FontContract.Callback callback, int value) {
        this.transformer = transformer;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        callback.onTypefaceFailed(value);
    }
}
