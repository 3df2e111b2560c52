/*
 * Resolves API requirements into access details through a deferred cache that fetches from the
 * owner source in batches. Construction starts fetching every given requirement. resolve awaits
 * the cached result, and if that result failed or has expired, it evicts the entry and fetches
 * once more. requestAccess turns that result into an AccessOutcome.
 */
package app

import com.telteno.idp.data.datasource.doorman.json.ApiAccessDetails
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import app.RequestCache as DeferredCache
import o.ApiAccessSource as ApiServicesSource
import o.Result2 as AccessResult
import o.AccessOutcome
import o.AccessProvider

class RequirementResolver(
    private val owner: ApiServicesSource,
    private vararg val requirements: ApiRequirement
) : AccessProvider {
    val cache = Cache()

    inner class Cache : DeferredCache<ApiRequirement, ApiAccessDetails>(true) {
        override fun fetchMissing(list: List<ApiRequirement>): Map<ApiRequirement, Deferred<AccessResult<ApiAccessDetails>>> {
            // A single fetch for the whole list is shared by every per-requirement result.
            val d = GlobalScope.async {
                owner.fetchAccess(list)
            }
            // Each requirement gets its own deferred. On success it picks its endpoint details by
            // name; any other result is passed on unchanged.
            val r = list.map { API ->
                API to GlobalScope.async {
                    // join waits without rethrowing. If the shared fetch failed or was cancelled,
                    // getCompleted throws that exception here.
                    d.join()
                    when (val o = d.getCompleted()) {
                        is AccessResult.Success -> {
                            AccessResult.Success(
                                o.value.getAPI(API.name).getApiEndPoint(API)
                            )
                        }
                        else -> o as AccessResult<ApiAccessDetails>
                    }

                }
            }

            return r.toMap()
        }
    }

    init {
        cache.fetch(requirements.asList())
    }

    fun remove(requirement: ApiRequirement) {
        // Eviction locks the same requests object that the cache exposes.
        synchronized(cache.requests) {
            cache.requests.remove(requirement)
        }
    }

    suspend fun resolve(requirement: ApiRequirement): AccessResult<ApiAccessDetails> {
        val it = cache.fetch(listOf(requirement))[requirement]!!
        val result = it.await()
        val e = result as? AccessResult.Success

        // A result that is not a success counts as expired, so failures are retried once too.
        val p = e?.value?.expired ?: true

        if (!p) return result

        // Missing or expired details are dropped from the cache and fetched again.
        remove(requirement)

        // The second fetch is returned as it is, even if it also failed or has expired.
        return cache.fetch(listOf(requirement))[requirement]!!.await()

    }

    override fun invalidate(requirement: ApiRequirement) = remove(requirement)

    /** The resolved access as DoormanInterceptor reads it: the Doorman's refusals by kind; an unreachable Doorman or a cancelled fetch is Unavailable. */
    override suspend fun requestAccess(requirement: ApiRequirement): AccessOutcome = when (val result = resolve(requirement)) {
        is AccessResult.Success -> AccessOutcome.Success(result.value)
        is AccessResult.Failure.Backend.Unauthorized -> AccessOutcome.Failure.Denied.Unauthorized
        is AccessResult.Failure.Backend.Rejected -> AccessOutcome.Failure.Denied.Forbidden
        is AccessResult.Failure.ServerError, is AccessResult.Failure.Backend.Unexpected -> AccessOutcome.Failure.ServerError
        else -> AccessOutcome.Failure.Unavailable
    }
}
