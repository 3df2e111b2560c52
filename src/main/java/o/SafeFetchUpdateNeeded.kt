package o

import com.telteno.idp.data.datasource.json.BreachUpdateResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Executes the provided update needed request and maps HTTP, IO and
 * cancellation errors to [Result2] cases.
 * Runs on the IO dispatcher.
 */
internal suspend fun Deferred<BreachUpdateResponse>.safeFetchUpdateNeeded(): Result2<Boolean> = try {
    // Running the await on Dispatchers.IO keeps any blocking work off the caller's thread.
    withContext(Dispatchers.IO) { fetchUpdateNeeded() }
} catch (e: HttpException) {
    e.toFailure()
} catch (e: IOException) {
    Result2.Failure.Network(e.message)
} catch (e: CancellationException) {
    Result2.Cancelled(e.message)
}

/**
 * The failure kind of an HTTP error reply: ServerError for a 5xx status, else the Http kind of
 * the status and of the error body's code. The IdP calls of app/IdpResults.kt map theirs here too.
 */
internal fun HttpException.toFailure(): Result2.Failure {
    val code = code()
    val fallbackMsg = message

    val failure = when (code) {
        in 500..599 -> Result2.Failure.ServerError(message = fallbackMsg)
        else -> {
            val raw = response()
                ?.errorBody()
                ?.string()
            // A body that is not valid JSON gives null, so the failure keeps null apiCode and
            // apiMessage and is not rethrown.
            val parsed = raw?.let {
                try {
                    Gson().fromJson(it, ErrorBody::class.java)
                } catch (ignored: JsonParseException) {
                    null
                }
            }

            val apiCode = parsed?.error?.code
            val apiMessage = parsed?.error?.message

            when (code) {
                HttpURLConnection.HTTP_BAD_REQUEST -> Result2.Failure.Http.BadRequest(apiCode, apiMessage)
                // 423 has no HttpURLConnection constant, so the literal is matched.
                423 -> Result2.Failure.Http.Locked(apiCode, apiMessage)
                HttpURLConnection.HTTP_UNAUTHORIZED -> Result2.Failure.Http.Unauthorized(apiCode, apiMessage)
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    // A null apiCode never matches here, so only an explicit license_no_feature
                    // code selects ForbiddenLicense.
                    if (apiCode.equals("license_no_feature", ignoreCase = true)) {
                        Result2.Failure.Http.LicenseNoFeature(apiCode, apiMessage)
                    } else {
                        Result2.Failure.Http.Forbidden(apiCode, apiMessage)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> Result2.Failure.Http.NotFound(apiCode, apiMessage)
                else -> Result2.Failure.Http.Other(apiCode, apiMessage)
            }
        }
    }

    return failure
}
