/*
 * A store exposed as a map from string keys to lists of values, with a lookup that takes a
 * Function0 factory and returns a Callback.
 */
package o;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public interface ValueStore {

    public interface Callback {
        void invoke();
    }

    Map<String, List<Object>> asMap();

    boolean contains(Object value);

    Object get(String key);

    Callback getOrCreate(String key, Function0<? extends Object> factory);
}
