/*
 * A single suspending call: the required APIs go in, and their access details or a failure come
 * back as a Result2.
 */
package o

import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import com.telteno.idp.data.datasource.doorman.json.ApiServicesHolder

/** Source of access details (URLs, headers, params) for the backend APIs the app requires; DoormanApiAccessSource asks the doorman. */
interface ApiAccessSource {
    suspend fun fetchAccess(apiRequirements: List<ApiRequirement>): Result2<ApiServicesHolder>
}
