package o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list of strings backed by an ArrayList. Each element is a String, a LazyStringElement
 * or a UTF-8 byte array, and is converted to a String when read.
 */
public final class LazyStringArrayList extends AbstractMutableList implements RandomAccess, StringListView {
  /**
   * Built with super(false) over an empty list, and shared through EMPTY.
   */
  private static final LazyStringArrayList EMPTY_INSTANCE = new LazyStringArrayList(false);

  @Deprecated
  public static final StringListView EMPTY = EMPTY_INSTANCE;

  /**
   * The raw elements: Strings, LazyStringElements or UTF-8 byte arrays.
   */
  private final List values;

  /**
   * Constructs an empty instance.
   */
  public LazyStringArrayList() {
    // The default initial capacity is 10 elements.
    this(10);
  }

  /**
   * Constructs a mutable list that wraps {@code list}.
   */
  private LazyStringArrayList(ArrayList<Object> list) {
    super(true);
    // The list is used as is, not copied. The only shown caller passes a freshly filled ArrayList.
    values = list;
  }

  /**
   * Constructs an empty instance with the given capacity.
   */
  public LazyStringArrayList(int capacity) {
    super(true);
    values = new ArrayList<>(capacity);
  }

  /**
   * Constructs the shared empty, unmodifiable instance.
   */
  private LazyStringArrayList(boolean unused) {
    super(false);
    values = Collections.emptyList();
  }

  @Override
  public Object get(int index) {
    return getString(index);
  }

  /**
   * Decodes without caching. It is used for the old element returned by set and remove.
   */
  private static String asString(Object o) {
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof LazyStringElement) {
      return ((LazyStringElement) o).toStringValue(Utf8.CHARSET);
    } else {
      return Utf8.decode((byte[]) o);
    }
  }



  @Override
  public int size() {
    return values.size();
  }

  @Override
  public Object getRaw(int index) {
    return values.get(index);
  }

  public String getString(int index) {
    Object value = values.get(index);
    if (value instanceof String) {
      return (String) value;
    } else if (value instanceof LazyStringElement) {
      LazyStringElement lazyStringElement = (LazyStringElement) value;
      String s = lazyStringElement.toStringValue(Utf8.CHARSET);
      // An element that reports it cannot be cached stays raw and is decoded on every read.
      if (lazyStringElement.canCacheString()) {
        // Keep the decoded string in place of the raw element.
        values.set(index, s);
      }
      return s;
    } else {
      byte[] bytes = (byte[]) value;
      String str = Utf8.decode(bytes);
      // Invalid UTF-8 bytes stay raw, so they are decoded again on every read.
      if (Utf8Validator.isValid(bytes)) {
        // Keep the decoded string in place of the raw element.
        values.set(index, str);
      }
      return str;
    }
  }

  @Override
  public MutableLazyStringList mutableCopyWithCapacity(int capacity) {
    // The capacity must be at least the current size. For example, size 5 with capacity 4 throws
    // IllegalArgumentException.
    if (capacity < size()) {
      throw new IllegalArgumentException();
    }
    ArrayList<Object> newList = new ArrayList<>(capacity);
    newList.addAll(values);
    return new LazyStringArrayList(newList);
  }

  @Override
  public  List getUnmodifiableView() {
    return Collections.unmodifiableList(values);
  }

  @Override
  public StringListView mutableCopy() {
    // A read-only list returns itself rather than a copy.
    return isModifiable()
        ? new StringListCopy(this)
        : this;
  }

  @Override
  public void add(int index, Object element) {
    // The cast comes before the mutability check, so a non-String element throws
    // ClassCastException even on a read-only list.
    String s = (String) element;
    ensureMutable();
    values.add(index, s);
    modCount++;
  }

  @Override
  public boolean addAll(Collection c) {
    return addAll(size(), c);
  }

  @Override
  public boolean addAll(int index, Collection c) {
    ensureMutable();
    // Copy the raw elements when the source is another string list view.
    Collection collection = c instanceof StringListView
        ? ((StringListView) c).getUnmodifiableView()
        : c;
    boolean ret = values.addAll(index, collection);
    modCount++;
    return ret;
  }

  @Override
  public void clear() {
    ensureMutable();
    values.clear();
    modCount++;
  }

  @Override
  public Object set(int index, Object element) {
    String s = (String) element;
    ensureMutable();
    Object o = values.set(index, s);
    return asString(o);
  }

  @Override
  public Object remove(int index) {
    ensureMutable();
    Object o = values.remove(index);
    modCount++;
    return asString(o);
  }
}
