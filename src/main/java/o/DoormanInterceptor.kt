/*
 * Routes each OkHttp request through access that the provider grants for one requirement. The URL
 * is rebuilt on the granted host and path, granted headers and query parameters are added, and the
 * request proceeds. A 401, or a 403 without the marker body, invalidates the access and retries
 * once. Access failures become local responses with the marker body, except Unavailable, which
 * throws. Any other status clears a pending purchase flag in the stored preferences.
 */
package o

import app.AppPreferences as DeviceIdStore
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import o.AccessOutcome as Result

internal class DoormanInterceptor(
    private val provider: AccessProvider,
    private val requirement: ApiRequirement
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val response = proceedWithAccess(originalRequest, chain)

        return when (response.code()) {
            // A 401 drops the cached access for this requirement and retries once; the retry's
            // result is returned even if it fails again. The refused response is closed first, as
            // OkHttp makes no new request while it is open.
            401 -> {
                response.close()
                provider.invalidate(requirement)
                proceedWithAccess(originalRequest, chain)
            }

            // The body is peeked, so a 403 carrying this marker is returned with its body still
            // readable; any other 403 is closed and retried once with fresh access.
            403 -> if (response.body()?.let { response.peekBody(Long.MAX_VALUE).string() }.equals("aardwolf", ignoreCase = true)) {
                response
            } else {
                response.close()
                provider.invalidate(requirement)
                proceedWithAccess(originalRequest, chain)
            }

            else -> {
                // Cleared only when a response other than 401 or 403 arrives; commit writes
                // synchronously before the response is returned.
                if (DeviceIdStore.preferences?.getBoolean("idp_purchase_license_pending", false) == true) {
                    val prefs = DeviceIdStore.preferences
                    if (prefs != null) {
                        val editor = prefs.edit()
                        DeviceIdStore.putValue(editor, "idp_purchase_license_pending", false)
                        editor.commit()
                    }
                }
                response
            }
        }
    }

    private fun proceedWithAccess(originalRequest: Request, chain: Interceptor.Chain): Response {
        // runBlocking holds the OkHttp thread until the provider answers; each attempt, the retry
        // included, asks again.
        val access = runBlocking {
            provider.requestAccess(requirement)
        }
        return when (access) {
            is Result.Success -> {
                val details = access.details
                val requestBuilder = originalRequest.newBuilder()
                // Only the scheme, host, port and path prefix come from the access URI; for
                // example, https with no port, path /v2 and original segments users and 7 give
                // port 443 and /v2/users/7.
                val newUrlBuilder = HttpUrl.Builder()
                    .scheme(details.uri.scheme)
                    .host(details.uri.host)
                    .port(
                        if (details.uri.port == -1) { // if the access URI did not specify a port
                            if (details.uri.scheme == "https") 443 else 80 // default ports for schemes
                        } else {
                            details.uri.port
                        }
                    )
                    .addPathSegments(details.uri.path.trimStart('/')) // Path of the access URI first
                    .addPathSegments(
                        originalRequest.url().pathSegments().joinToString("/")
                    ) // Append original path
                    .apply {
                        originalRequest.url().query()?.takeIf { it.isNotEmpty() }?.let {
                            query(it)
                        }
                    }

                // addHeader keeps any same-named header already on the request, so both values are
                // sent.
                details.headers?.forEach { (key, value) ->
                    requestBuilder.addHeader(key, value)
                }

                // Granted parameters are appended after the copied original query.
                details.params?.forEach { (key, value) ->
                    newUrlBuilder.addQueryParameter(key, value)
                }

                val newRequest = requestBuilder.url(newUrlBuilder.build()).build()
                chain.proceed(newRequest)
            }

            else -> {
                // Throwing makes the call fail as an I/O error instead of returning a response.
                if (access is Result.Failure.Unavailable) {
                    throw IOException("from Doorman interceptor")
                }
                val code = when (access) {
                    is Result.Failure.Denied.Unauthorized -> 401
                    is Result.Failure.Denied.RateLimited -> 429
                    is Result.Failure.ServerError -> 500
                    is Result.Failure.Denied.Forbidden -> 403
                    else -> 400
                }
                // This response never reaches the network. Its marker body means intercept returns
                // a Forbidden outcome as is, while an Unauthorized 401 still triggers one
                // invalidation and retry.
                Response.Builder()
                    .code(code)
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_2)
                    .message("not null message")
                    .body(ResponseBody.create(MediaType.get("text/plain"), "aardwolf"))
                    .build()
            }
        }
    }
}
