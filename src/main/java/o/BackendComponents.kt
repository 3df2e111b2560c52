/*
 * Keeps one process-wide state flow of licence sync results, and the pieces a screen needs to
 * refresh it. BackendSyncTask asks CacheProvider for a fresh sync and waits for it. It then writes
 * the result into the shared flow and calls back only when the result changed.
 */
package o

import android.content.Context
import com.telteno.key.services.LicenseSyncingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow

/** The backend state screens share: [omaFlow] holds the latest licence sync result (null before the first sync). */
class BackendComponents {
    /**
     * Every instance returns the same companion flow, so a new BackendComponents() reads and
     * writes the one shared state.
     */
    val omaFlow: MutableStateFlow<Result2<String>?>
        get() = latestSync

    companion object {
        private val latestSync = MutableStateFlow<Result2<String>?>(null)
    }
}

/** Gives a sync task what it needs from the app: the application context and a fresh licence sync. */
class CacheProvider(context: Context) {
    /**
     * Runs on every construction. AppContextHolder keeps only the application context, so repeated
     * calls just store it again.
     */
    init {
        // The licence sync broadcasts its result through the app context holder.
        AppContextHolder.setContext(context)
    }

    /** Drops the cached licence results and starts a new sync (licence, then breach check). */
    fun sync(): Deferred<Result2<String>> {
        LicenseSyncingService.invalidate()
        return LicenseSyncingService.syncLicenseAsync()
    }
}

/**
 * The sync a screen starts when it comes back: runs a fresh licence sync, publishes the result to
 * [BackendComponents.omaFlow] and hands it to [callback] when the result differs from [previous].
 */
class BackendSyncTask(
    private val previous: Result2<String>?,
    private val cache: CacheProvider,
    private val callback: ((Result2<String>) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the sync finishes. If the sync throws, await rethrows and nothing is
        // published.
        val result = cache.sync().await()
        BackendComponents().omaFlow.value = result
        // Compared by equals. With previous null, every result is delivered. A result equal to
        // previous is still published to the flow but not passed to the callback.
        if (result != previous) {
            callback?.invoke(result)
        }
    }
}
