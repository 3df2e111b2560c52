/*
 * Walks the String keys of a KeyedValues object's contents map, taken when the iterator is
 * created. Removal is refused, so the map cannot be changed through this iterator.
 */
package o;

import java.util.Iterator;

final class KeyIterator implements Iterator {
    private final KeyedValues builder;
    private Iterator<String> keys;

    KeyIterator(KeyedValues source) {
        this.builder = source;
        this.keys = source.contents.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }

    @Override
    public final Object next() {
        return this.keys.next();
    }
}
