/*
 * Walks a SmallSortedMap's entries, yielding every overflow-map entry first and then the entry
 * list from its last index down to 0. pos counts list entries still to visit and starts at the
 * list size. The overflow iterator is fetched lazily and shared by hasNext and next. Three list
 * entries and two overflow entries come out as both overflow entries, then list indices 2, 1, 0.
 */
package app;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SmallSortedMapIterator implements Iterator {
    private Iterator overflowIterator;
    private final SmallSortedMap map;
    private int pos;

    SmallSortedMapIterator(SmallSortedMap smallSortedMap) {
        this.map = smallSortedMap;
        this.pos = SmallSortedMap.entryList(smallSortedMap).size();
    }

    @Override
    public final boolean hasNext() {
        // The upper bound counts the list part as finished if the list has shrunk below pos.
        return (this.pos > 0 && this.pos <= SmallSortedMap.entryList(this.map).size()) || getOverflowIterator().hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    // Created lazily on first use.
    private final Iterator getOverflowIterator() {
        if (this.overflowIterator == null) {
            this.overflowIterator = SmallSortedMap.overflowMap(this.map).entrySet().iterator();
        }
        return this.overflowIterator;
    }

    @Override
    public final Object next() {
        if (!getOverflowIterator().hasNext()) {
            List entryList = SmallSortedMap.entryList(this.map);
            int i = this.pos - 1;
            this.pos = i;
            return (Map.Entry) entryList.get(i);
        }
        return (Map.Entry) getOverflowIterator().next();
    }
}
