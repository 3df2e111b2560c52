/*
 * Listens for a license update broadcast only between onResume and onPause. The activity finishes
 * when a check reports it unlicensed. Up navigation and the back key also finish it when the
 * fragment back stack is at its last entry.
 */
package o

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.view.MenuItem
import app.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Base activity that closes itself when a license update shows
 * that the app is no longer licensed.
 */
abstract class LicensedActivity : BaseActivity() {

    protected val licenseChecker: Lazy<LicenseChecker> = inject()

    private val licenseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // With no dispatcher given, GlobalScope.launch runs the check on Dispatchers.Default
            // and outside the activity's lifecycle. finish is then switched to Dispatchers.Main.
            GlobalScope.launch {
                if (!licenseChecker.value.isLicensed()) {
                    withContext(Dispatchers.Main) {
                        finish()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterLicenseReceiver()
    }

    override fun onResume() {
        super.onResume()
        registerLicenseReceiver()
    }
    open fun registerLicenseReceiver() {
        val filter = IntentFilter().apply { addAction("license updated") }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app. The sender
        // must use this exact action string.
        registerReceiver(licenseReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    open fun unregisterLicenseReceiver() {
        // unregisterReceiver throws if the receiver is not registered. A subclass that overrides
        // one of these open methods must keep the two calls balanced.
        unregisterReceiver(licenseReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // With 0 or 1 entries, Up finishes the activity. With 2 or more, it goes to
                // onBackPressed.
                if (supportFragmentManager.backStackEntryCount <= 1) {
                    finish()
                } else {
                    onBackPressed()
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only exactly one entry finishes here. super.onKeyDown still runs afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && supportFragmentManager.backStackEntryCount == 1) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
