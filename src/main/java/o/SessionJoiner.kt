/*
 * join does no network work when no session is stored. Otherwise it sends the current user and
 * device ids on the IO dispatcher. On a successful reply with a non-empty user, it replaces the
 * stored user id, and the caller stays suspended until the call ends.
 */
package o

import app.AppInfo
import com.telteno.key.common.internal.http.HttpClient
import com.telteno.key.common.internal.http.JoinGetRequest
import core.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Joins the stored backend session at start-up: asks join_strict/get which user this device is
 * joined to and keeps that user; completes at once when no session is stored.
 */
class SessionJoiner(private val session: Session) {

    suspend fun join() {
        if (!session.hasSession()) {
            return
        }
        withContext(Dispatchers.IO) {
            val request = JoinGetRequest()
            request.setUser(AppInfo.userUuid)
            request.setDev(AppInfo.deviceId)
            // An unreachable backend or a refused join leaves the stored user as it is.
            try {
                // execute blocks its thread, which is why this runs on Dispatchers.IO. Only
                // IOException is caught here; other exceptions reach the caller of join.
                val body = HttpClient.getBackendApi().joinGet(request).execute().body()
                // A reply that has not failed but whose user is empty still keeps the stored user.
                if (body != null && !body.failed() && !body.user.isNullOrEmpty()) {
                    AppInfo.userUuid = body.user
                }
            } catch (e: IOException) {
            }
        }
    }
}
