/*
 * Contract for obtaining access for one requirement and for dropping it. requestAccess suspends,
 * so it must be called from a coroutine.
 */
package o

import com.telteno.idp.data.datasource.doorman.json.ApiRequirement

/** Hands out the Doorman's access to one required API, as DoormanInterceptor attaches it; app.RequirementResolver is the app's. */
interface AccessProvider {
    suspend fun requestAccess(requirement: ApiRequirement): AccessOutcome

    /** Drops the cached access, so the next request asks the Doorman again. */
    fun invalidate(requirement: ApiRequirement)
}
