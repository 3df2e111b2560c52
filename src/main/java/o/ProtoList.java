/*
 * A random-access List that can be frozen with makeImmutable and copied with a chosen capacity.
 */
package o;

import java.util.List;
import java.util.RandomAccess;

public interface ProtoList<E> extends List<E>, RandomAccess {
    ProtoList<E> mutableCopyWithCapacity(int capacity);

    void makeImmutable();

    boolean isModifiable();
}
