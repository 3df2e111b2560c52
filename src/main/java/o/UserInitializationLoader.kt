/*
 * Sends the first-time user initialization request and turns its outcome into a Result2. read
 * builds the call with the current language code, awaits it on the IO dispatcher and returns the
 * response items as a success. HTTP, I/O and cancellation errors become failure or cancelled
 * results instead. httpFailure maps 5xx statuses to a server error and other statuses, after
 * parsing the error body, to a typed HTTP failure.
 */
package o

import com.telteno.idp.data.datasource.IdpBackendApi
import com.telteno.idp.data.datasource.json.UserInitializationRequest
import com.google.gson.Gson
import o.DateValue as IdpBackendApiProvider
import o.ErrorBody as ErrorResponse
import com.google.gson.JsonParseException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@Suppress("BlockingMethodInNonBlockingContext")
class UserInitializationLoader(private val source: IdpBackendApiProvider) : ResultLoader {

    override suspend fun read(): Result2<*> {
        // A null from the provider throws NullPointerException before any request is built.
        val api: IdpBackendApi = source.read()!!
        val userInitResponseCall = api.firstTimeInitialization(UserInitializationRequest(LanguageCodeResolver.getLanguageCode()))

        // These three exception types are caught inside the async body, so await returns a Result2
        // for them instead of rethrowing.
        return GlobalScope.async {
            try {
                withContext(Dispatchers.IO) {
                    val items = userInitResponseCall.await().data.items
                    Result2.Success(null, items)
                }
            } catch (httpException: HttpException) {
                httpFailure(httpException)
            } catch (error: IOException) {
                Result2.Failure.Network(error.message)
            } catch (cancellationException: CancellationException) {
                Result2.Cancelled(cancellationException.message)
            }
        }.await()
    }

    private fun httpFailure(httpException: HttpException): Result2<*> {
        val code = httpException.code()
        val msg = httpException.message
        // For example, 503 becomes ServerError with the exception message and its body is never
        // read, while 499 or 600 go on to the body-parsing branch.
        return if (code >= 500 && code < 600) {
            Result2.Failure.ServerError(msg)
        } else {
            // A body that is not valid JSON makes fromJson throw JsonParseException, which yields
            // null, so code and message below are null.
            val bodyStr = httpException.response()?.errorBody()?.string()
            val bodyObj = bodyStr?.let {
                try {
                    Gson().fromJson(it, ErrorResponse::class.java)
                } catch (je: JsonParseException) {
                    null
                }
            }
            // This code shadows the status code above, which is why the when reads the status from
            // the exception again.
            val code = bodyObj?.error?.code
            val message = bodyObj?.error?.message
            when (httpException.code()) {
                400 -> Result2.Failure.Http.BadRequest(code, message)
                401 -> Result2.Failure.Http.Unauthorized(code, message)
                403 -> {
                    when {
                        // equals on a null code returns false, so a 403 without a parsed code is
                        // Forbidden, and the case-insensitive match also accepts the code in upper
                        // case.
                        code.equals(
                            other = "license_no_feature",
                            ignoreCase = true
                        ) -> Result2.Failure.Http.LicenseNoFeature(
                            code,
                            message
                        )
                        else -> Result2.Failure.Http.Forbidden(
                            code,
                            message
                        )
                    }
                }
                404 -> Result2.Failure.Http.NotFound(code, message)
                423 -> Result2.Failure.Http.Locked(code, message)
                // unexpected code
                else -> Result2.Failure.Http.Other(code, message)
            }
        }
    }
}
