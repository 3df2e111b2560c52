/*
 * Pairs a slot array of references, backed by a 16-element array, with a ReferenceQueue for them.
 */
package o;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

public final class ReferenceRegistry<T> {
    public final RefArray<Reference<T>> slots;
    public final ReferenceQueue<T> queue;

    public ReferenceRegistry() {
        this.slots = new RefArray<>(new Reference[16]);
        this.queue = new ReferenceQueue<>();
    }
}
