/*
 * Hosts a screen that turns each event from its view model into a child fragment and swaps that
 * fragment in without a back stack entry. Every resume asks the view model to refresh, and the
 * event observer set up in onCreateView picks the next screen. Two branches share the
 * "idp_upgrade_process" preference flag: IDP_LOGIN_MISSING reads it, and BREACHED_ITEMS clears it
 * and logs success. Events with no branch go to FragmentUtils.handleMissingTarget.
 */
package app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BreachListFragment as BreachedItemsFragment
import o.AppMeasurement
import o.UserInitFragment
import o.LicenseNoFeatureFragment as NoFeatureFragment
import o.TokenAdoptionRequest as IdpUpgradeFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

class BreachMonitorViewNegotiator : BaseFragment() {

    // Resolved from this fragment's view model store and component scope
    @OptIn(KoinInternalApi::class)
    private val viewModel: BreachMonitorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
                BreachMonitorViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                getKoinScope(),
                null
        )
    }

    public override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_breach_monitor_view_negotiator, container, false)

        // Observing with viewLifecycleOwner ties the observer to the view, so a recreated view
        // does not stack duplicate observers.
        viewModel.events.observe(viewLifecycleOwner) {
            val fragment = when (it) {
                BreachMonitorViewModel.Event.USER_INIT_NEEDED -> UserInitFragment.newInstance()
                BreachMonitorViewModel.Event.USER_INIT_FAILED ->
                    if (UserInitFailedFragment.useAlternativeView()) AlternativeInitFailedFragment()
                    else UserInitFailedFragment()
                BreachMonitorViewModel.Event.IDP_LOGIN_MISSING -> {
                    // If either key is missing, the defaults give an empty link and false, which
                    // leads to LoginRequiredFragment.
                    val ulgLink = AppPreferences.preferences?.getString("user_guide_idp", "")
                            ?: ""
                    val idpUpgradeProcessSuccess = AppPreferences.preferences?.getBoolean("idp_upgrade_process", false)
                            ?: false

                    // All three conditions must hold. For example, if the flag is true but the
                    // session already has login data, LoginRequiredFragment is shown instead.
                    if (ulgLink.isNotEmpty() && idpUpgradeProcessSuccess && IdpSession.getInstance().state.loginData == null) {
                        IdpUpgradeFragment.newInstance()
                    } else {
                        LoginRequiredFragment()
                    }
                }
                BreachMonitorViewModel.Event.LICENSE_RECLAIMED -> LoginRequiredFragment()
                BreachMonitorViewModel.Event.SUBSCRIPTION_EXPIRED -> SubscriptionExpiredFragment()
                BreachMonitorViewModel.Event.LICENSE_NO_FEATURE -> NoFeatureFragment()
                BreachMonitorViewModel.Event.BREACHED_ITEMS -> {
                    // A pending upgrade flow ends here: clear the flag and report success
                    if (AppPreferences.preferences?.getBoolean("idp_upgrade_process", false)
                            ?: false) {
                        // Removing the flag means the success event is logged once per upgrade
                        // flow, because later BREACHED_ITEMS events read false.
                        AppPreferences.preferences?.edit()?.remove("idp_upgrade_process")?.commit()
                        AppMeasurement.logEvent("key_idp_upgrade_flow_success", null, null, true)
                    }
                    BreachedItemsFragment()
                }
                else -> null
            }

            // A null result means the event matched no branch.
            if (fragment != null) {
                getHostActivity().loadFragmentWithoutBackStack(fragment)
            } else {
                FragmentUtils.handleMissingTarget(this)
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume re-checks the state after the user returns from another
        // screen.
        viewModel.refreshState()
    }

    override fun tagFor(context: Context) = "BreachMonitorViewNegotiator"

    companion object {
        @JvmStatic
        fun newInstance() = BreachMonitorViewNegotiator()
    }
}
