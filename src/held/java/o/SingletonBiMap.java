/*
 * A one-entry bidirectional map. Lookups compare the argument with the single key or value using
 * equals, size is always 1, and iteration wraps that one entry or key. The inverse swaps key and
 * value and is created on first request.
 */
package o;

import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.function.BiConsumer;

final class SingletonBiMap<K, V> extends setCompatHoveredFocusedTranslationZ<K, V> {
    private transient setCompatHoveredFocusedTranslationZ<V, K> inverse;
    private transient K key;
    private transient V value;

    SingletonBiMap(K key, V value) {
        // Only this constructor checks for nulls. The private one receives a key and value taken
        // from an existing map.
        Entries.checkEntryNotNull(key, value);
        this.key = key;
        this.value = value;
    }

    private SingletonBiMap(K key, V value, setCompatHoveredFocusedTranslationZ<V, K> inverse) {
        this.key = key;
        this.value = value;
        this.inverse = inverse;
    }

    @Override
    public final V get(Object obj) {
        // equals is called on the stored non-null key, so a null argument gives null here, or
        // false in containsKey, instead of throwing.
        if (this.key.equals(obj)) {
            return this.value;
        }
        return null;
    }

    @Override
    public final void forEach(BiConsumer<? super K, ? super V> biConsumer) {
        Preconditions.checkNotNull(biConsumer).accept(this.key, this.value);
    }

    @Override
    public final boolean containsKey(Object obj) {
        return this.key.equals(obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        return this.value.equals(obj);
    }

    @Override
    final FloatingActionButton$OnVisibilityChangedListener<Map.Entry<K, V>> MediaBrowserCompat$ItemReceiver() {
        return FloatingActionButton$OnVisibilityChangedListener.RegexUtil$CheckedPatternSyntaxException(new setSize(this.key, this.value));
    }

    @Override
    final FloatingActionButton$OnVisibilityChangedListener<K> MediaBrowserCompat$CustomActionResultReceiver() {
        return FloatingActionButton$OnVisibilityChangedListener.RegexUtil$CheckedPatternSyntaxException(this.key);
    }

    @Override
    public final setCompatHoveredFocusedTranslationZ<V, K> RemoteActionCompatParcelizer() {
        // The cached inverse points back to this map. For {a=1}, the inverse is {1=a}, and
        // inverting that again returns this same object.
        setCompatHoveredFocusedTranslationZ<V, K> cached = this.inverse;
        if (cached != null) {
            return cached;
        }
        setCompatHoveredFocusedTranslationZ<V, K> created = new SingletonBiMap<>(this.value, this.key, this);
        this.inverse = created;
        return created;
    }

    @Override
    public final int size() {
        return 1;
    }
}
