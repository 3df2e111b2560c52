/*
 * Receives the outcome of the token adoption request that the activation fragment starts. On
 * success it wipes and releases the fragment's web view, saves the client credentials, gives the
 * user id to the billing manager and refreshes it, then starts a background sync. On failure it
 * hides the progress bar and resets the fragment's credentialsReceived flag, so a later redirect
 * can adopt again. It then logs a failure event chosen by the upgrade-process preference and shows
 * a retry dialog.
 */
package app

import android.view.View

import com.telteno.billing.IabManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdoptionResultHandler(private val fragment: AvenueActivationFragment, private val clientUuid: String?, private val clientSecret: String?, private val userUuid: String?) : ResultListener {

    override fun onResult(output: Any?) {
        val token = output as String?
        if (fragment.webView != null) {
            fragment.webView!!.clearCache(true)
            fragment.webView!!.clearHistory()
            fragment.webView!!.clearFormData()
            fragment.webView = null
        }
        // The constructor arguments arrive from adoptToken, which passes the redirect's
        // user_client_uuid, user_client_secret and user_uuid values in that order.
        CredentialStore.saveCredentials(clientUuid, clientSecret, userUuid)
        val iabManager = ServiceLocator.getService(IabManager::class.java) as IabManager
        // The user id is stored only if the redirect carried a user_uuid.
        userUuid?.let { iabManager.preferenceManager.setUserUuid(it) }
        iabManager.refresh()
        val backgroundSync = ServiceLocator.getService(BackgroundSync::class.java) as BackgroundSync
        // The sync runs in a global coroutine, so it is not tied to the fragment's lifecycle and
        // keeps running after the fragment goes away.
        GlobalScope.launch { backgroundSync.sync() }
    }


    override fun onFailure(message: String) {
        fragment.progressBar.visibility = View.GONE
        fragment.credentialsReceived = false
        // A missing preferences object counts as false, so the generic keyserver failure event is
        // logged.
        val userUpgradeProcess = AnalyticsProvider.sharedPreferences?.getBoolean("idp_upgrade_process", false) ?: false
        if (userUpgradeProcess) {
            EventLogger.logEvent("key_idp_upgrade_login_avenue_activate_failure", null, null, true)
        } else {
            val analyticsEvent = AnalyticsEvent("keyserver", null, AnalyticsEvent.Severity.MAJOR)
            EventLogger.logEvent("avenue_activate_failure", null, analyticsEvent, true)
        }
        // A message of "2" (compared ignoring case) selects the no-network text; any other
        // message, for example "500", shows the generic fatal error.
        if (message.equals("2", ignoreCase = true)) {
            fragment.showErrorDialog(fragment.activity!!.resources.getString(R.string.err_no_network))
        } else {
            fragment.showErrorDialog(fragment.activity!!.resources.getString(R.string.fatal_error))
        }
    }
}
