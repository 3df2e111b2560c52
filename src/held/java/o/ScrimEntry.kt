/*
 * A map entry whose setValue also writes the new value into the owner's map, so that the entry and
 * the map stay in step.
 */
package o

import kotlin.collections.MutableMap

internal class ScrimEntry<K, V>(private val owner: EntryOwner<K, V>, key: K, value: V) :
    KeyValueEntry<K, V>(key, value), MutableMap.MutableEntry<K, V> {
    private var current: V = value
    override val value : V
        get() = current

    override fun setValue(newValue: V): V {
        val old = value
        current = newValue
        // The local copy is updated first, so value already returns newValue when the map is
        // written.
        owner.map.put(key, newValue)
        return old
    }
}
