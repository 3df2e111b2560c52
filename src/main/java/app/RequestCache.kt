package app

import kotlinx.coroutines.Deferred
import o.Result2

/**
 * [K] key that uniquely differentiates requests.
 * [V] type of data returned from request.
 */
abstract class RequestCache<K, V>(
    private val stalenessAcceptable: Boolean = false
) {

    /**
     * Holds the latest request per key. Only fetch writes to this map, and always while holding
     * its lock.
     */
    val requests = mutableMapOf<K, Deferred<Result2<V>>>()

    protected abstract fun fetchMissing(
        keys: List<K>
    ): Map<K, Deferred<Result2<V>>>

    fun fetch(
        keys: List<K>
    ): Map<K, Deferred<Result2<V>>> = synchronized(requests) {
        // Partition keys into those that already have a usable request and those that don't.
        val keyGroups = keys.groupBy {
            // If the request is for an ongoing or completed request
            // and that request has not been cancelled.
            it in requests && !requests.getValue(it).isCancelled &&
                    // Either staleness is acceptable or the request is still ongoing.
                    (stalenessAcceptable || !requests.getValue(it).isCompleted)
        }

        val existingRequests = mutableMapOf<K, Deferred<Result2<V>>>();
        (keyGroups[true] ?: emptyList()).associateTo(existingRequests) { it to requests.getValue(it) }

        // Request all missing keys.
        val missingKeys = keyGroups[false] ?: emptyList()

        // fetchMissing is called at most once per fetch, and its results replace cancelled or
        // stale entries. Duplicate missing keys reach it as often as they appear in the input.
        val newRequests = if (missingKeys.isNotEmpty())
            fetchMissing(missingKeys).also { requests.putAll(it) }
        else
            emptyMap()

        // A key falls in only one group, so the two maps never overlap.
        existingRequests + newRequests
    }
}
