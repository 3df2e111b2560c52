/*
 * Membership queries go to the wrapped set, while size and positional access go to the list; both
 * references are stored directly, so later changes to either show through.
 */
package o;

import java.util.Set;

final class IndexedSetView<E> extends IndexedSetBase<E> {

    private final Set<?> set;
    private final IndexedList<E> list;

    IndexedSetView(Set<?> set, IndexedList<E> list) {
        this.set = set;
        this.list = list;
    }

    @Override
    final E get(int i) {
        return this.list.get(i);
    }

    public final boolean contains(Object obj) {
        return this.set.contains(obj);
    }

    public final int size() {
        return this.list.size();
    }
}
