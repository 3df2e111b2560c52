/*
 * Holds one shared deferred result and relaunches through launchRequest when there is none, when
 * it was cancelled, or when it completed and staleness is not accepted. get and invalidate both
 * synchronize on the instance.
 */
package app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import o.Result2

abstract class SingleRequestCache<V>(
    private val stalenessAcceptable: Boolean = true
) {

    var cache: Deferred<Result2<V>>? = null

    /**
     * Launch a new request.
     */
    protected abstract fun launchRequest(
        scope: CoroutineScope? = null
    ): Deferred<Result2<V>>

    fun invalidate() = synchronized(this) {
        cache = null
    }

    fun get(
        scope: CoroutineScope? = null
    ): Deferred<Result2<V>> = synchronized(this) {
        // cache?.isCancelled != false is true for both a null cache and a cancelled one.
        if (cache?.isCancelled != false ||
            !stalenessAcceptable && cache?.isCompleted ?: false
        ) {
            launchRequest(scope)
                .also { cache = it }
        } else {
            @Suppress("UNCHECKED_CAST")
            cache as Deferred<Result2<V>>
        }
    }
}
