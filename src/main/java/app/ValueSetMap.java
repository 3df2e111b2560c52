package app;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Defines a map whose values() returns the Set from valueSet().
 */
public interface ValueSetMap<K, V> extends Map<K, V> {
    Set<V> valueSet();

    @Override
    default Collection values() {
        return valueSet();
    }
}
