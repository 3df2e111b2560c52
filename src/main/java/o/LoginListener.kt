/*
 * Implements a coroutine body as a hand-written SuspendLambda state machine. On first entry, when
 * the ENABLE_IDP resource reads "True", it records a pending flag in the shared preference store,
 * then suspends on a two-second delay. Whether it resumes later or the delay finishes at once,
 * control reaches the final fetchLicense(true) call on the application. invoke builds a fresh copy
 * through create and runs it, so the label state is never shared between launches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package o

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.AppPreferences as PreferenceStore
import com.telteno.key.R
import o.LicenseService as PurchaseStateListener

internal class LoginListener(
    private var application: Application,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 on first entry, 1 after the delay; any other value means the body was
     * resumed before invoke started it.
     */
    private var label = 0

    // Flags a pending license purchase when IdP is enabled, then notifies the application after a short delay.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // The comparison is exact and case-sensitive, so a resource value of "true" leaves
                // the flag unset.
                if (application.resources.getString(R.string.ENABLE_IDP) == "True") {
                    val value = true
                    // With no preferences loaded, only the flag is skipped; the delay and the
                    // license fetch still run.
                    if (PreferenceStore.preferences != null) {
                        val edit = PreferenceStore.preferences!!.edit()
                        PreferenceStore.putValue(edit, "idp_purchase_license_pending", value)
                        // commit writes synchronously, so the flag is stored before the delay
                        // begins.
                        edit.commit()
                    }
                }
                // Set before starting the delay so that resuming this continuation enters branch 1
                // and not the flag-writing branch again.
                label = 1
                // If the delay completes without suspending, execution falls straight through to
                // the fetch below.
                if (suspend { delay(2000L) }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> {
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        (application as PurchaseStateListener).fetchLicense(true)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LoginListener(application, completion)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as LoginListener).invokeSuspend(Result.success(Unit))
    }
}
