/*
 * Checks a license through the session store, broadcasts whether it is valid, and on success runs
 * a follow-up breach check resolved through Koin. An ON_START lifecycle event invalidates both
 * request objects and then starts a sync in the global scope. The sync awaits the Reader, which
 * wraps checkLicense. Only a Success result triggers the LicenseRequest, and a Skipped result
 * sends no broadcast. checkLicense turns the callback-based fetch into a suspend call, and each
 * branch resumes with a Success, Failure or Skipped result.
 */
package com.telteno.key.services

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.telteno.idp.main.di.UnseenBreachChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import o.AppContextHolder as AppContextProvider
import app.SingleRequestCache as CachedRequest
import app.ResultCallback as LicenseCallback
import o.Result2
import core.SessionStore
import o.TicketUtils as TicketProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object LicenseSyncingService : LifecycleObserver {
    private val reader: Reader = Reader()
    private val licenseRequest: LicenseRequest = LicenseRequest()

    /**
     * Calls reader.get() with no scope and reports the isActive flag of what it returns.
     */
    val isReaderActive: Boolean
        get() = reader.get().isActive

    fun invalidate() {
        reader.invalidate()
        licenseRequest.invalidate()
    }

    /**
     * Runs in GlobalScope, so cancelling a caller does not cancel the sync, and the Deferred holds
     * the reader's result unchanged.
     */
    fun syncLicenseAsync(): Deferred<Result2<String>> = GlobalScope.async { syncLicense() }

    private suspend fun CoroutineScope.syncLicense(): Result2<String> {
        // Both broadcasts wait for this await, so listeners hear only after checkLicense has
        // produced a result.
        val result = reader.get(this).await()
        when (result) {
            is Result2.Success -> {
                Intent().apply {
                    putExtra("isValid", true)
                }.also {
                    AppContextProvider.getContext().sendBroadcast(it.setAction("license updated"))
                }
                AppContextProvider.getContext()
                // Constant flag: the follow-up request always runs after a valid license
                val followUpEnabled = "True".equals("true", true)
                // The follow-up result is awaited but dropped; the method still returns the
                // license result.
                if (followUpEnabled) licenseRequest.get(this).await()
            }
            is Result2.Failure -> {
                Intent().apply {
                    putExtra("isValid", false)
                }.also {
                    AppContextProvider.getContext().sendBroadcast(it.setAction("license updated"))
                }
            }
            else -> { /*Skipped*/ }
        }
        return result
    }

    suspend fun checkLicense(): Result2<String> = suspendCoroutine {
        // With no session token the caller gets Skipped rather than Failure, so syncLicense
        // broadcasts nothing.
        if (SessionStore.get().token == null) {
            it.resume(Result2.Skipped("License check was not needed"))
        } else {
            val ticket = SessionStore.get().credentials.ticket
            if (ticket != null) {
                SessionStore.get().fetchLicense(ticket, object : LicenseCallback<String> {
                    override fun onSuccess(data: String) {
                        val ticket = TicketProvider.getBestTicket()
                        // A successful fetch becomes Failure.Error carrying the fetched data if
                        // getBestTicket returns null or a ticket whose isValid() is false.
                        if (ticket != null && ticket.isValid()) {
                            it.resume(Result2.Success(data))
                        } else {
                            it.resume(Result2.Failure.Error(data))
                        }
                    }

                    override fun onError(error: String) {
                        it.resume(Result2.Failure.Error(error))
                    }
                })
            } else {
                it.resume(Result2.Skipped("License check was not needed"))
            }
        }
    }

    fun launchCheck() {
        GlobalScope.launch {
            checkLicense()
        }
    }

    /**
     * Runs checkLicense in the given scope, or in GlobalScope when the scope is null.
     */
    class Reader : CachedRequest<String>() {
        override fun launchRequest(scope: CoroutineScope?): Deferred<Result2<String>> =
            (scope ?: GlobalScope).async {
                checkLicense()
            }
    }

    class LicenseRequest : CachedRequest<Boolean>() {
        override fun launchRequest(scope: CoroutineScope?): Deferred<Result2<Boolean>> =
            (scope ?: GlobalScope).async {
                // A new Koin component is built on every request, and its lazy inject resolves the
                // UnseenBreachChecker only when value is read here.
                BreachCheckerProvider().provider.value.check()
            }
        class BreachCheckerProvider: KoinComponent {
            val provider = inject<UnseenBreachChecker>()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onLifecycleStarted() {
        invalidate()
        // The returned Deferred is ignored here, so the outcome reaches other code only through
        // the broadcast.
        syncLicenseAsync()
    }
}
