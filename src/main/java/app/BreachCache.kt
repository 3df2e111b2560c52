package app

/**
 * In-memory cache of breach lists keyed by monitored item ref; callers lock [map] while changing it.
 */
class BreachCache<K, V> {

    val map = mutableMapOf<K, V>()

    fun lookup(key: K): V? = synchronized(map) { map[key] }

    fun breachList(): List<V> = synchronized(map) { map.values.toList() }
}
