/*
 * Holds a value that is built from a source on first read and then cached. get publishes the
 * result through a volatile field and checks again under the instance lock, so concurrent readers
 * build it at most once. setFactory installs a source only while none is set, and clears any
 * cached value when it does. Equality compares the sources when both sides have one and otherwise
 * compares the built values.
 */
package o;

public class LazyFieldValue {
    private static final Registry STATE = Registry.DEFAULT;
    protected volatile ValueSource factory;
    private volatile DataValue value;

    public final DataValue get() {
        // Unlocked fast path: the volatile read sees a value that another thread has fully set.
        DataValue current = this.value;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            // Read again under the lock, since another thread may have filled the value while this
            // one waited.
            current = this.value;
            if (current != null) {
                return current;
            }
            ValueSource source = this.factory;
            if (source == null) {
                // With no source the value becomes the shared empty value, so later calls return
                // it from the fast path without locking.
                this.value = DataValue.EMPTY;
                current = this.value;
            } else {
                this.value = source.toValue();
                current = this.value;
            }
            return current;
        }
    }

    public final int getSize() {
        // Once a value exists its byte length is reported; before that the source's own size is
        // used, and zero when there is no source.
        if (this.value != null) {
            return ((ArrayDataValue) this.value).bytes.length;
        }
        ValueSource source = this.factory;
        return source != null ? source.size() : 0;
    }

    protected final void setFactory(ValueSource source) {
        // Only the first source is kept; later calls return without changing anything.
        if (this.factory != null) {
            return;
        }
        synchronized (this) {
            if (this.factory != null) {
                return;
            }
            try {
                // never runs; it only lets the catch clause below compile
                if (false) {
                    throw (com.google.android.gms.internal.play_billing.zzci) null;
                }
                this.factory = source;
                this.value = null;
            } catch (com.google.android.gms.internal.play_billing.zzci unused) {
                this.factory = source;
                this.value = DataValue.EMPTY;
            }
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyFieldValue)) {
            return false;
        }
        LazyFieldValue lazyFieldValue = (LazyFieldValue) obj;
        ValueSource source = this.factory;
        ValueSource otherSource = lazyFieldValue.factory;
        if (source == null && otherSource == null) {
            return get().equals(lazyFieldValue.get());
        }
        if (source != null && otherSource != null) {
            return source.equals(otherSource);
        }
        // When only one side has a source, both are compared by their values.
        return get().equals(lazyFieldValue.get());
    }

    public int hashCode() {
        // A constant hash stays consistent with equals, whether equals compared sources or values.
        return 1;
    }
}
