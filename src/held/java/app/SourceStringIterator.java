package app;

import java.util.Iterator;

/**
 * Walks the strings of an UnmodifiableStringList by delegating to the iterator of its backing
 * list, and refuses removal.
 */
final class SourceStringIterator implements Iterator {
    private final UnmodifiableStringList source;
    /**
     * Made once in the constructor, so iteration follows the backing list's own order.
     */
    private Iterator<String> delegate;

    SourceStringIterator(UnmodifiableStringList source) {
        this.source = source;
        this.delegate = UnmodifiableStringList.getBackingList(source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final void remove() {
        // Always throws, so the list cannot be changed through this iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        return this.delegate.next();
    }
}
