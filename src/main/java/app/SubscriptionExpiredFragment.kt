/*
 * Shows the screen for an invalid subscription and re-checks the license when the fragment resumes
 * or a "license updated" broadcast arrives while it is resumed. Each check runs in a coroutine: a
 * logged-in user with an unexpired license gets this screen replaced and the listener told the
 * subscription is valid; otherwise the view model is asked again and the listener told it is
 * invalid. When the view model's subscriptionExpired LiveData emits true, another fragment
 * replaces this one. The button opens the status activity and stays disabled until the next
 * resume.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.BreachMonitorViewNegotiator as HomeFragment
import app.BreachMonitorViewNegotiator as PurchaseData
import o.getSubStatus as SubscriptionStatusActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lets the companion functions reach the host activity through getHostActivity.
 */
private fun BaseFragment.hostActivity() = getHostActivity()

class SubscriptionExpiredFragment : BaseFragment() {
    private val viewModel: VerifyResponse by viewModel()

    private val passwordList: AccountRepository by inject()

    private val licenseRepository: LicenseRepository by inject()

    // Set in onAttach only when the host implements SubscriptionStateListener; while null, every
    // callback is skipped.
    private var listener: SubscriptionStateListener? = null

    // Non-null from onCreateView until onDestroy, which the non-null assertions below rely on.
    private var binding: AttributionResponse? = null

    // Starts true, so the first onResume only clears it; from the second resume on, a check runs
    // if checkSubscriptionOnResume is true.
    @JvmField
    var firstResume = true
    private var checkSubscriptionOnResume = true

    override fun tagFor(context: Context): String {
        return "subscription invalid"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SubscriptionStateListener) {
            listener = context
        }
    }

    // Re-checks the license whenever the host reports a license update.
    private val licenseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            launchLicenseCheck(this@SubscriptionExpiredFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the button that openSubStatus disabled, so it works again after returning
        // from the status activity.
        binding!!.button.isEnabled = true
        val intentFilter = IntentFilter()
        intentFilter.addAction("license updated")
        // Registered with RECEIVER_NOT_EXPORTED and paired with the unregister in onPause, so
        // broadcasts are handled only while resumed.
        hostActivity().registerReceiver(licenseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)

        // The first resume only arms the check; later resumes re-check the license.
        if (!firstResume && checkSubscriptionOnResume) {
            launchLicenseCheck(this)
        } else {
            firstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        hostActivity().unregisterReceiver(licenseReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Defaults to true when there are no arguments or the key is missing.
        checkSubscriptionOnResume = arguments?.getBoolean("checkSubscriptionOnResume") ?: true
        viewModel.subscriptionExpired.observe(viewLifecycleOwner, Observer { isSubscriptionExpired ->
            if (isSubscriptionExpired) {
                hostActivity().loadFragmentWithoutBackStack(HomeFragment())
            }
        })
        val view = inflater.inflate(R.layout.subscription_expired_view, container, false)
        val binding = AttributionResponse.bind(view)
        this.binding = binding
        return binding.root
    }

    companion object {
        fun openSubStatus(f: SubscriptionExpiredFragment) {
            // Disabled until the next onResume so repeated taps cannot start the activity twice.
            f.binding!!.button.isEnabled = false
            val intent = Intent(f.hostActivity(), SubscriptionStatusActivity::class.java)
            f.hostActivity().startActivity(intent)
        }

        private fun launchLicenseCheck(f: SubscriptionExpiredFragment) {
            // GlobalScope runs the check off the main thread; only the fragment swap switches to
            // Main.
            GlobalScope.launch {
                f.checkLicense()
            }
        }
    }

    // A still valid license leaves this screen; otherwise the subscription is verified again.
    private suspend fun checkLicense() {
        if (passwordList.isLoggedIn()) {
            val license = licenseRepository.licenseSource.fetch()
            // A null or expired license falls through to the request below.
            if (license != null && !license.expired()) {
                withContext(Dispatchers.Main) {
                    hostActivity().loadFragmentWithoutBackStack(PurchaseData())
                }
                listener?.onSubscriptionValid()
                return
            }
        }

        // Reached when the user is not logged in, has no license, or the license has expired.
        viewModel.makeRequest()
        listener?.onSubscriptionInvalid()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports invalid each time the view is created, before any check has run.
        listener?.onSubscriptionInvalid()
        hostActivity().supportActionBar!!.title = getString(R.string.idp_monitoring)
        binding!!.button.setOnClickListener { openSubStatus(this) }
    }
}
