/*
 * Bidirectional read-only list iterator over positions 0 to size, where subclasses supply only
 * element lookup by index.
 */
package o;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.NoSuchElementException;

abstract class IndexedIterator<E> extends UnmodifiableListIterator<E> {

    private final int size;
    private int position;

    protected IndexedIterator(int n, int i) {
        // The start must lie between 0 and n inclusive, so starting at the end is allowed;
        // anything else throws IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(i, n);
        this.size = n;
        this.position = i;
    }

    public final boolean hasNext() {
        return this.position < this.size;
    }

    public final E next() {
        if (hasNext()) {
            // Reads at the current position, then advances; with size 3 and position 2 this
            // returns get(2) and leaves hasNext false.
            int i = this.position;
            this.position = i + 1;
            return get(i);
        }
        throw new NoSuchElementException();
    }

    public final int nextIndex() {
        return this.position;
    }

    public final boolean hasPrevious() {
        return this.position > 0;
    }

    public final E previous() {
        if (hasPrevious()) {
            // Steps back before reading, so a next followed by previous returns the same element.
            int i = this.position - 1;
            this.position = i;
            return get(i);
        }
        throw new NoSuchElementException();
    }

    public final int previousIndex() {
        // Gives -1 at the start, matching hasPrevious being false.
        return this.position - 1;
    }

    /* Returns the element at the given index. */
    protected abstract E get(int i);
}
