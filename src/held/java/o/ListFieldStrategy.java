/*
 * Merges and freezes list-valued fields, reaching them by memory offset through UnsafeAccessor.
 * mergeList makes the destination's list appendable, copying it first when it is an unmodifiable
 * or read-only kind, then appends the source list. makeImmutable later swaps in a read-only list
 * at the same offset, or marks the existing list read-only.
 */
package o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class  ListFieldStrategy extends FieldStrategy {
  private static final Class<?> UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(
      Collections.emptyList()).getClass();

  @Override
  @SuppressWarnings("unchecked")
  final void mergeList(Object destination, Object source, long offset) {
    // When the destination list is empty, the field ends up holding the source list object itself,
    // because the final put replaces the fresh list when oldSize is 0. Example: destination []
    // with source [a,b] gives the source's own list; destination [x] with source [a] gives [x,a].
    List current = (List) UnsafeAccessor.getObject(source, offset);
    int size = current.size();
    List oldValue = (List) UnsafeAccessor.getObject(destination, offset);
    if (oldValue.isEmpty()) {
      if (oldValue instanceof StringListView) {
        oldValue = new LazyStringArrayList(size);
      } else if (oldValue instanceof ResizableMarker && oldValue instanceof MutableLazyStringList) {
        oldValue = ((MutableLazyStringList) oldValue).mutableCopyWithCapacity(size);
      } else {
        oldValue = new ArrayList<Object>(size);
      }
      UnsafeAccessor.putObject(destination, offset, oldValue);
    } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(oldValue.getClass())) {
      ArrayList<Object> result = new ArrayList<>(oldValue.size() + size);
      result.addAll(oldValue);
      UnsafeAccessor.putObject(destination, offset, result);
      oldValue = result;
    } else if (oldValue instanceof StringListCopy) {
      LazyStringArrayList result = new LazyStringArrayList(oldValue.size() + size);
      result.addAll(result.size(), (StringListCopy) oldValue);
      UnsafeAccessor.putObject(destination, offset, result);
      oldValue = result;
    } else if (oldValue instanceof ResizableMarker && oldValue instanceof MutableLazyStringList) {
      MutableLazyStringList mutableList = (MutableLazyStringList) oldValue;
      if (!mutableList.isModifiable()) {
        oldValue = mutableList.mutableCopyWithCapacity(oldValue.size() + size);
        UnsafeAccessor.putObject(destination, offset, oldValue);
      }
    }
    int oldSize = oldValue.size();
    int currentSize = current.size();
    if (oldSize > 0 && currentSize > 0) {
      oldValue.addAll(current);
    }
    UnsafeAccessor.putObject(destination, offset, oldSize > 0 ? oldValue : current);
  }

  @Override
  final void makeImmutable(Object message, long offset) {
    List list = (List) UnsafeAccessor.getObject(message, offset);
    List immutable;
    // A string list view is replaced by an unmodifiable wrapper.
    if (list instanceof StringListView) {
      immutable = Collections.unmodifiableList(list);
    } else {
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
        return;
      }
      // These lists are frozen in place rather than wrapped, and a list that is already read-only
      // is left unchanged.
      if (list instanceof ResizableMarker && list instanceof MutableLazyStringList) {
        MutableLazyStringList mutableList = (MutableLazyStringList) list;
        if (mutableList.isModifiable()) {
          mutableList.makeReadOnly();
        }
        return;
      }
      immutable = Collections.unmodifiableList(list);
    }
    UnsafeAccessor.putObject(message, offset, immutable);
  }

  private ListFieldStrategy() {
    super(null);
  }

  ListFieldStrategy(AccessMarker marker) {
    super(null);
  }
}
