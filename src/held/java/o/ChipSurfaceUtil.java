/*
 * Static helpers over LiteMapField values passed as Object: one inspects a map's entries, and the
 * other merges two maps, copying the left one first when it cannot be changed in place.
 */
package o;

import java.util.Iterator;
import java.util.Map;

final class ChipSurfaceUtil {
    public static final int checkEntries(int size, Object type, Object viewProvider) {
        LiteMapField implMap = (LiteMapField) type;
        LiteMapEntry surfaceMap = (LiteMapEntry) viewProvider;
        if (!implMap.isEmpty()) {
            Iterator it = implMap.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                entry.getValue();
                // a non-empty map always ends here with a NullPointerException
                throw null;
            }
        }
        return 0;
    }

    public static final Object merge(Object left, Object right) {
        LiteMapField lhsMap = (LiteMapField) left;
        LiteMapField rhsMap = (LiteMapField) right;
        // An empty right map leaves the left one untouched, and the left one is returned as is.
        if (!rhsMap.isEmpty()) {
            // An immutable left map is replaced by its mutable copy, so callers must use the
            // returned map rather than their original reference.
            if (!lhsMap.isMutable()) {
                lhsMap = lhsMap.mutableCopy();
            }
            lhsMap.mergeFrom(rhsMap);
        }
        return lhsMap;
    }
}
