/*
 * Walks a ByteSource from index 0 up to the size read once at construction, returning one byte per
 * nextByte call and throwing NoSuchElementException once the end is passed.
 */
package o;

import java.util.NoSuchElementException;

final class ByteSourceIterator
extends ByteIteratorBase {
    private final ByteSource source;
    private final int size;
    private int position;

    ByteSourceIterator(ByteSource byteSource) {
        this.position = 0;
        this.source = byteSource;
        // The limit is fixed here, so later changes to the source's size do not move where
        // iteration stops.
        this.size = byteSource.size();
    }

    @Override
    public final boolean hasNext() {
        int current = this.position;
        int limit = this.size;
        current = current < limit ? 1 : 0;
        return current != 0;
    }

    @Override
    public final byte nextByte() {
        int current = this.position;
        int limit = this.size;
        if (current < limit) {
            ByteSource byteSource = this.source;
            // Position advances before the read, so for size 3 the calls return indices 0, 1, 2
            // and the fourth throws.
            this.position = current + 1;
            return byteSource.byteAt(current);
        }
        NoSuchElementException noSuchElementException = new NoSuchElementException();
        throw noSuchElementException;
    }
}
