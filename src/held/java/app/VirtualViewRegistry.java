/*
 * Maps integer keys to VirtualViewEntry objects, keeping insertion order through LinkedHashMap.
 */
package app;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VirtualViewRegistry {
    public final Map<Integer, VirtualViewEntry> views = (Map) new LinkedHashMap();
}
