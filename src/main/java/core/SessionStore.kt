/*
 * Keeps one Session for the whole process. Kotlin code reaches it directly, and Java code reaches
 * it as a static call through @JvmStatic. A Session holds the auth token and the licence ticket as
 * mutable fields. fetchLicense sends a verify request through HttpClient's backend service. Its
 * callback runs on the main thread, because that service's callback executor posts to the main
 * Looper.
 */
package core

import app.AppInfo
import app.ResultCallback
import com.telteno.key.common.internal.http.HttpClient
import com.telteno.key.common.internal.http.VerifyLicenseRequest
import com.telteno.key.common.internal.http.VerifyLicenseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Holds the backend session of this process: the auth token and the licence ticket it runs on. */
object SessionStore {

    private val session = Session()

    @JvmStatic
    fun get(): Session = session
}

class Session {

    var token: String? = null
    var ticket: String? = null

    /** The credentials the licence backend is asked with: this session's ticket reference. */
    val credentials: Credentials
        get() = Credentials(ticket)

    /**
     * True once a ticket is set, whether or not a token is set.
     */
    fun hasSession(): Boolean = ticket != null

    /**
     * Asks the licence backend (license/verify) whether [ticket] is in force. Success carries the
     * subscription status and comes only for HTTP 200, result "ok" and an active subscription;
     * anything else, including no answer, is an error with the backend's reason.
     */
    fun fetchLicense(ticket: String, callback: ResultCallback<String>) {
        val request = VerifyLicenseRequest()
        // Uses the ticket passed in, not the session's own ticket field, which this call never
        // changes.
        request.setLicenseReference(ticket)
        request.setVer(AppInfo.version)
        HttpClient.getBackendApi().operatorTokenVerify(request).enqueue(object : Callback<VerifyLicenseResponse> {
            override fun onResponse(call: Call<VerifyLicenseResponse>, response: Response<VerifyLicenseResponse>) {
                val body = response.body()
                // Example: HTTP 200 with result "OK" and status "Active" succeeds with "Active".
                // HTTP 200 with status "expired" is an error. A null result or status counts as a
                // mismatch.
                if (response.code() == 200 && body != null && body.result.equals("ok", true) &&
                    body.subStatus.equals("active", true)
                ) {
                    callback.onSuccess(body.subStatus)
                } else {
                    // A 500 response with no body reports "HTTP 500".
                    callback.onError(body?.reason ?: "HTTP ${response.code()}")
                }
            }

            override fun onFailure(call: Call<VerifyLicenseResponse>, t: Throwable) {
                callback.onError(t.message ?: t.toString())
            }
        })
    }
}

/** The licence credentials of a session. */
data class Credentials(val ticket: String?)
