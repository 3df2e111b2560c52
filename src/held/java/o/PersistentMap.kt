/*
 * Implements an immutable map on top of a hash trie. Lookups start at the root node with shift 0,
 * and put never changes the receiver: it returns a new map that shares the updated trie. The size
 * is kept as a separate count so that it does not have to be recomputed from the trie.
 */
package o

import kotlin.collections.AbstractMap

class PersistentMap<K, V>(val node: TrieNode<K, V>, private val count: Int) : AbstractMap<K, V>(), PersistentMapApi<K, V> {
    /**
     * Each access creates a new view backed by this map, and the same applies to values and
     * entries.
     */
    override val keys: Set<K>
        get() = KeysView(this)

    override val values: Collection<V>
        get() = ValuesView(this)

    override val entries: Set<Map.Entry<K, V>>
        get() = EntriesView(this)

    override val size: Int
        get() = this.count

    override fun builder(): PersistentMapApi.Builder<K, V> {
        return MapBuilder(this)
    }

    override fun containsKey(key: K): Boolean {
        // A null key hashes to 0, so it shares a slot with every key whose hashCode is 0, and the
        // trie's own key comparison tells them apart.
        return this.node.containsKey(key?.hashCode() ?: 0, key, 0)
    }

    override fun get(key: K): V? {
        return this.node.get(key?.hashCode() ?: 0, key, 0)
    }

    // Returns this map unchanged when the trie reports no modification.
    fun put(key: K, value: V): PersistentMap<K, V> {
        // The new size is the old count plus result.delta. For example, adding a new key to a
        // 3-entry map gives 4, while replacing a value gives 3.
        val result : TrieNode.UpdateResult<K,V> = node.insert(key?.hashCode() ?: 0, key, value, 0) ?: return this
        return PersistentMap(result.node, this.size + result.delta)
    }

    companion object {
        private val EMPTY : PersistentMap<Any?, Any?>

        init {
            // A single empty instance backed by the empty trie node is shared by all calls to
            // empty().
            EMPTY = PersistentMap(TrieNode.emptyNode(), 0)
        }

        fun <K, V> empty(): PersistentMap<K, V> {
            // The unchecked cast is sound here because the shared instance holds no entries of any
            // type.
            return EMPTY as PersistentMap<K, V>
        }
    }

}
