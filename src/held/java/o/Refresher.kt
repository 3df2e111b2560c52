/*
 * Fetches the settings for one fixed requirement from the source, applies the returned base URL,
 * headers and params, then posts itself on the handler to run again. The single shared task lets
 * each refresh remove the one already queued before it may post a new one.
 */
package o

import android.os.Handler
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import kotlinx.coroutines.runBlocking

internal class Refresher(
    private val source: ApiClient

) {
    private val work: () -> Unit = {
        runBlocking { refresh() }
    }

    private val handler = Handler()

    // One shared callback, so that a pending refresh can be removed again
    private val task = Runnable { runWork(work) }

    private val requirement = ApiRequirement("dis2", 1)

    suspend fun refresh() {
        source.prepare(requirement)
        // Drops any queued run, so only the post below can queue the next one.
        handler.removeCallbacks(task)
        when (val result = source.fetch(requirement)) {
            is Result.Success -> {
                // Headers and params are copied into new maps when present and passed as null
                // otherwise.
                applyApiAccess(result.value.baseUrl, result.value.headers?.let { HashMap(it) }, result.value.params?.let { HashMap(it) })
                handler.postDelayed(task, result.value.ttl * 999L)
            }
            else -> {
                // Nothing is posted on failure, so the repeated refresh stops here.
                RefreshScheduler.cancel(this)
            }
        }
    }


    companion object {
        private fun runWork(function: () -> Unit) = function()
    }
}
