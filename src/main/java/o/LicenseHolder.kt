/*
 * Lets a coroutine wait for an IdpLicense. awaitLicense suspends and hands a resume callback to
 * whenReady, which calls it at once with license if isReady is set, or otherwise queues it in
 * callbacks.
 */
package o

import com.telteno.idp.domain.model.IdpLicense
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LicenseHolder {
    @JvmField
    var isReady = false

    @JvmField
    val callbacks: MutableList<(IdpLicense?) -> Unit> = mutableListOf()

    @JvmField
    var license: IdpLicense? = null

    private fun whenReady(callback: (IdpLicense?) -> Unit) {
        // The isReady check and the queueing happen under the holder's monitor, so they act as one
        // step for any code that also synchronizes on the holder.
        synchronized(this) {
            if (isReady) {
                callback(license)
            } else {
                callbacks.add(callback)
            }
        }
    }

    suspend fun awaitLicense(): IdpLicense? = suspendCoroutine { continuation ->
        whenReady { license ->
            continuation.resume(license)
        }
    }
}
