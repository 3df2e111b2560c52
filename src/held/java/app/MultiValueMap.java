/*
 * Declares map and entry operations over plain Object arguments, leaving every cast and type check
 * to implementations.
 */
package app;

import java.util.Map;

interface MultiValueMap {
    Map<?, ?> asMap(Object map);

    int count(int field, Object map, Object entry);

    Object put(Object target, Object source);

    Map<?, ?> getAllFor(Object map);

    Object get(Object map);

    boolean containsKey(Object map);

    MapEntryInfo<?, ?> getDelegate(Object entry);

    Object wrapKey(Object map);
}
