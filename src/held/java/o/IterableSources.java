/*
 * Hands out one shared iterator and one shared iterable, each created once at class load, to every
 * caller.
 */
package o;

import java.util.Iterator;

final class IterableSources {

    private static final Iterator iterator = new SharedIterator();
    private static final Iterable iterable = new SharedIterable();

    static Iterable getIterable() {
        return iterable;
    }

    static Iterator getIterator() {
        return iterator;
    }
}
