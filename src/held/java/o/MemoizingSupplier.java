/*
 * Wraps another supplier so that its value is computed only on the first get and then returned on
 * every later call. Double-checked locking on a volatile flag keeps the delegate from running more
 * than once per instance under concurrent calls.
 */
package o;

import java.io.Serializable;

final class MemoizingSupplier<T> implements ValueSupplier<T>, Serializable {
    private final ValueSupplier<T> delegate;
    /**
     * Transient, so a deserialized copy starts uninitialized and calls the delegate again.
     */
    private transient volatile boolean initialized;
    // "value" does not need to be volatile; visibility piggy-backs
    // on volatile read of "initialized".
    private transient T value;

    MemoizingSupplier(ValueSupplier<T> delegate) {
        this.delegate = NullChecks.checkNotNull(delegate);
    }

    @Override
    public final T get() {
        if (!initialized) {
            synchronized (this) {
                // Rechecked under the lock because another thread may have finished initialization
                // while this one waited.
                if (!initialized) {
                    T result = delegate.get();
                    value = result;
                    // The value is written before the volatile flag, so any reader that sees true
                    // also sees the value; a null result is cached too, and a delegate exception
                    // leaves the flag false so the next get retries.
                    initialized = true;
                    return result;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object obj;
        if (this.initialized) {
            String valueOf = String.valueOf(this.value);
            obj = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        } else {
            obj = this.delegate;
        }
        String valueOf2 = String.valueOf(obj);
        return new StringBuilder(valueOf2.length() + 19).append("Suppliers.memoize(").append(valueOf2).append(")").toString();
    }
}
