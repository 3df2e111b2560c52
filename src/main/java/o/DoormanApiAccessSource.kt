/*
 * Asks the backend for access to a list of named, versioned APIs and returns the granted service
 * settings, or a typed failure, as a Result2. The region comes from a string resource. The
 * credentials go either in a basic auth header or inside the request body. Every requested name
 * must come back as allowed, or the whole call fails. HTTP, network and cancellation exceptions
 * become matching Result2 values instead of being thrown.
 */
package o

import android.content.Context
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import com.telteno.idp.data.datasource.doorman.json.ApiAccessDetails
import com.telteno.idp.data.datasource.doorman.json.ApiRequestBody
import com.telteno.idp.data.datasource.doorman.json.ApiRequestDescriptor
import com.telteno.idp.data.datasource.doorman.json.ApiRequestReply
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import com.telteno.idp.data.datasource.doorman.json.ApiServiceConfigurationsHolder
import com.telteno.idp.data.datasource.doorman.json.ApiServicesHolder
import com.telteno.idp.data.datasource.doorman.json.SimpleCredentials
import okhttp3.Credentials
import o.Attribution as AuthSettings
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

internal class DoormanApiAccessSource(
    private val api: DoormanBackendApi,
    private val settings: AuthSettings,
    private val context: Context
) : ApiAccessSource {

    override suspend fun fetchAccess(apiRequirements: List<ApiRequirement>): Result2<ApiServicesHolder> {
        // Maps the configured IdP region to the backend region, falling back to eu-west-1
        val region = when (context.getString(R.string.IDP_REGION)) {
            "amer" -> "us-east-1"
            "apac" -> "ap-northeast-1"
            "emea" -> "eu-west-1"
            else -> {
                // An unknown resource value is passed to Diagnostics.fail, and eu-west-1 is used
                // once that call returns.
                Diagnostics.fail(this)
                "eu-west-1"
            }
        }
        // If a name appears twice, the later entry wins: maps at version 2 and then maps at
        // version 3 sends only maps to version 3.
        val requestedApis = apiRequirements.associate { it.name to ApiRequestDescriptor(it.version) }
        return try {
            // With simple auth, OkHttp's Credentials.basic encodes the settings username and
            // password as the header. Otherwise, "simple", credentials read from resources, the
            // requested map and the region are passed positionally in the body.
            val apis: ApiRequestReply = if (settings.isSimpleAuth()) {
                api.requestApis(
                    auth = Credentials.basic(settings.username(), settings.password()),
                    request = ApiRequestBody(region = region, request_apis = requestedApis)
                ).await()
            } else {
                val credentials = SimpleCredentials(
                    username = context.getString(R.string.DIS2_AUTH_USER),
                    password_sha1 = context.getString(R.string.DIS2_AUTH_PASS)
                )
                api.requestApis(
                    request = ApiRequestBody("simple", credentials, requestedApis, region)
                ).await()
            }
            // An empty requirement list passes this check. Allowed APIs that were not requested
            // are kept in the result.
            if (apiRequirements.all { apis.allowed_apis.containsKey(it.name )}) {
                // Null headers or params from the reply become empty maps, so callers never see
                // null there.
                val allowedApis = apis.allowed_apis.mapValues { api ->
                    ApiServiceConfigurationsHolder(api.value.mapValues { service ->
                        ApiAccessDetails(
                            baseUrl = service.value.service_url,
                            ttl = service.value.ttl,
                            headers = service.value.headers ?: emptyMap(),
                            params = service.value.params ?: emptyMap(),
                        )
                    })
                }
                val allowedServices = ApiServicesHolder(allowedApis)
                Result2.Success(allowedServices)
            } else {
                // Denied names are joined with ", ", so denied a and b gives "Could not get
                // authorization for a, b".
                val deniedApis = apis.denied_apis.joinToString()
                Result2.Failure.Backend.Rejected("Could not get authorization for $deniedApis")
            }
        } catch (e: HttpException) {
            // Only status 401 counts as Unauthorized. Any other error status, such as 403 or 500,
            // becomes Unexpected.
            return if (e.code() == 401) {
                Result2.Failure.Backend.Unauthorized()
            } else {
                Result2.Failure.Backend.Unexpected()
            }
        } catch (e: IOException) {
            Result2.Failure.Network()
        } catch (e: CancellationException) {
            Result2.Cancelled()
        }
    }
}
