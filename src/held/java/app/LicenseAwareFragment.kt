/*
 * Runs a license check each time the fragment resumes and whenever a "license updated" broadcast
 * arrives, with the receiver registered only between onResume and onPause. The check runs in a
 * background coroutine. When it returns false, the repository's log cache entries are cleared,
 * LicenseFragment replaces the current screen on the main thread without a back-stack entry, and
 * the attached LicenseListener, if any, is notified.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

abstract class LicenseAwareFragment : BaseFragment() {

    /**
     * Stays null unless the host context implements LicenseListener, and then the notification at
     * the end of launchRead is skipped.
     */
    private var eulaService: LicenseListener? = null
    private val licenseChecker: LicenseChecker by inject()
    private val repository: LicenseRepository by inject()

    // Re-runs the license check whenever a license update is broadcast.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            launchRead()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LicenseListener) {
            eulaService = context
        }
    }

    override fun onPause() {
        super.onPause()
        hostContext().unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter().apply {
            addAction("license updated")
        }
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        hostContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        launchRead()
    }

    private fun launchRead() {
        GlobalScope.launch {
            val isEulaRequired = licenseChecker.check()
            if (isEulaRequired) return@launch
            // Drop the cached entries before the license screen is shown.
            val logCache = repository.logCache
            synchronized(logCache.entries) {
                logCache.entries.clear()
            }
            withContext(Dispatchers.Main) {
                hostContext().loadFragmentWithoutBackStack(LicenseFragment())
            }
            eulaService?.onLicenseRequired()
        }
    }

}
