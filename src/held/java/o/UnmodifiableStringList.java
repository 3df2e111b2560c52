/*
 * Wraps a RawStringList as a read-only List<String>. Reads such as size, get, getRaw and
 * getUnderlyingElements pass straight to the wrapped list, the RawString add overload throws, and
 * AbstractList's own add, set and remove throw UnsupportedOperationException by default because
 * none is overridden here.
 */
package o;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList<String> implements RawStringList, RandomAccess {
    private final RawStringList delegate;

    public UnmodifiableStringList(RawStringList list) {
        delegate = list;
    }

    @Override
    public final List<?> getUnderlyingElements() {
        return delegate.getUnderlyingElements();
    }

    @Override
    public final String get(int index) {
        return delegate.get(index);
    }

    @Override
    public final Iterator<String> iterator() {
        // Iterators are built over this wrapper rather than over the delegate.
        return new StringIterator(this);
    }

    @Override
    public final ListIterator<String> listIterator(int index) {
        return new StringListIterator(this, index);
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    // This view is read-only
    @Override
    public final void add(RawString element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final RawStringList getUnmodifiableView() {
        // The view is already unmodifiable, so it returns itself instead of wrapping again.
        return this;
    }

    @Override
    public final Object getRaw(int i) {
        return delegate.getRaw(i);
    }

    /**
     * Package-level static accessor that hands code in package o the wrapped list behind the
     * read-only view.
     */
    static RawStringList getDelegate(UnmodifiableStringList list) {
        return list.delegate;
    }
}
