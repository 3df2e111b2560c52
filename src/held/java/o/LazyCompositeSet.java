/*
 * Gathers the values of a set of suppliers into one set lazily: the first get asks each pending
 * supplier, then drops the supplier set and returns a read-only view of the values.
 */
package o;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LazyCompositeSet<T> implements ValueSupplier {
    volatile Set<T> resolved = null;
    /**
     * The set is backed by a concurrent map, and equal suppliers from the constructor's collection
     * collapse into one entry.
     */
    volatile Set<ValueSupplier<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap());

    @Override
    public final Object get() {
        return resolve();
    }

    LazyCompositeSet(Collection<ValueSupplier<T>> suppliers) {
        this.pending.addAll(suppliers);
    }

    // the pending suppliers are asked once, on first access
    private Set<T> resolve() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    this.resolved = Collections.newSetFromMap(new ConcurrentHashMap());
                    synchronized (this) {
                        for (ValueSupplier<T> pendingSupplier : this.pending) {
                            this.resolved.add(pendingSupplier.get());
                        }
                        // Setting pending to null after the loop means the suppliers are never
                        // asked again once resolved is filled.
                        this.pending = null;
                    }
                }
            }
        }
        return Collections.unmodifiableSet(this.resolved);
    }
}
