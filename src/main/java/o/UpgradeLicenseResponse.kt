/*
 * Inflates the fragment_user_init_failed layout, resolves a UserInitViewModel through Koin and
 * reacts to each state it emits by logging an analytics event, writing an IDP_USER_INIT_STATUS
 * value to the StatusStore and loading the next fragment. The binding is set in onCreateView and
 * read in onViewCreated, so they must run in that order. A reconnect banner hands its status
 * events to the view model in a coroutine. The idp_upgrade_process preference chooses the
 * key_idp_upgrade_ event names and is removed only on Success.
 */
package o

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.AppPreferences as UserPrefs
import app.BaseFragment
import app.BreachMonitorViewNegotiator as PurchaseData
import app.UserInitFailedFragment as InitFailureFragment
import o.LicenseCheckResult as InitStatus
import o.NetworkErrorBanner as ReconnectBanner
import o.ReconnectAction as AttributionService
import o.DialogHandler as GetRequest
import o.StateObserver as ValueObserver
import app.AppPreferences as StatusStore
import org.koin.android.ext.android.getKoinScope as koinOf
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class UpgradeLicenseResponse : BaseFragment() {

    /**
     * Set in onCreateView; onViewCreated dereferences it with !!, so it must be non-null by then.
     */
    private var binding: ScreenBinding? = null

    /**
     * Assigned in onViewCreated; both listeners read it, so neither may fire before that
     * assignment.
     */
    private lateinit var viewModel: UserInitViewModel

    // Resolved from the dependency scope on first use.
    private val statusStore: StatusStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED, StateFactory(this, null, null))

    override fun getTitle(context: Context): String = "User Init Failure"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.fragment_user_init_failed,
            container,
            false
        )
        val bind = ScreenBinding.bind(view)
        binding = bind
        return bind.root
    }

    @OptIn(KoinInternalApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // invoke returns this same fragment, so the view model lives in this fragment's own
        // ViewModelStore and survives configuration changes.
        val viewModelProvider = FragmentProvider(this)
        val viewModelStoreProvider = viewModelProvider.invoke().viewModelStore
        val defaultViewModelCreationExtras = this.defaultViewModelCreationExtras
        val controller = koinOf()
        // Resolved with no key, qualifier or parameters, from this fragment's Koin scope.
        viewModel = resolveViewModel(
            UserInitViewModel::class,
            viewModelStoreProvider,
            null,
            defaultViewModelCreationExtras,
            null,
            controller,
            null
        )

        val actionBar = getHostActivity().supportActionBar
        // Throws if the host activity has no support action bar.
        actionBar!!.setTitle(getString(R.string.idp_monitoring))

        // Observing with viewLifecycleOwner stops callbacks once this fragment's view is
        // destroyed.
        viewModel.state.observe(
            viewLifecycleOwner,
            object : ValueObserver {
                override fun onChanged(value: Any?) {
                    val state = value as UserInitViewModel.State
                    // Missing preferences count as false, so the plain event names are used.
                    val upgradeStatus = UserPrefs.preferences?.getBoolean("idp_upgrade_process", false) ?: false
                    when (state) {
                        UserInitViewModel.State.Success -> {
                            if (upgradeStatus) {
                                AppMeasurement.logEvent("key_idp_upgrade_idp_user_init_success", null, null, true)
                                // Removing the flag makes later runs log the plain event names.
                                UserPrefs.preferences?.edit()?.remove("idp_upgrade_process")?.commit()
                            } else {
                                AppMeasurement.logEvent("idp_user_init_success", null, null, true)
                            }
                            statusStore.put(
                                "IDP_USER_INIT_STATUS",
                                InitStatus.PASSED.name
                            )
                            getHostActivity().loadFragment(PurchaseData())
                        }
                        // Unlike the other branches, no status is written here; the store is
                        // handed to reportFailure instead.
                        UserInitViewModel.State.Failure -> {
                            if (upgradeStatus) {
                                AppMeasurement.logEvent("key_idp_upgrade_idp_user_init_failure", null, AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR), true)
                            } else {
                                AppMeasurement.logEvent("idp_user_init_failure", null, AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR), true)
                            }
                            AttributionServiceApi.reportFailure(statusStore)
                            getHostActivity().loadFragment(InitFailureFragment())
                        }
                        // Always logs the plain failure name, even during an upgrade, and leaves
                        // the upgrade flag set.
                        UserInitViewModel.State.NoFeature -> {
                            AppMeasurement.logEvent("idp_user_init_failure", null, AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR), true)
                            statusStore.put(
                                "IDP_USER_INIT_STATUS",
                                InitStatus.LICENSE_NO_FEATURE.name
                            )
                            getHostActivity().loadFragment(LicenseNoFeatureFragment())
                        }
                        else -> {
                            // Any other state records FAILED but loads no fragment, so this screen
                            // stays shown.
                            if (upgradeStatus) {
                                AppMeasurement.logEvent("key_idp_upgrade_idp_user_init_failure", null, AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR), true)
                            } else {
                                AppMeasurement.logEvent("idp_user_init_failure", null, AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR), true)
                            }
                            statusStore.put(
                                "IDP_USER_INIT_STATUS",
                                InitStatus.FAILED.name
                            )
                        }
                    }
                }
            }
        )
        binding!!.banner.setReconnectListener(
            getHostActivity(),
            object : ReconnectBanner.ReconnectListener {

                override fun onStatus(event: ReconnectBanner.ReconnectEvent) {
                    // Same flag read as in the state observer; the start event is logged only
                    // during an upgrade.
                    val upgradeStatus = UserPrefs.preferences?.getBoolean("idp_upgrade_process", false) ?: false
                    if (upgradeStatus) AppMeasurement.logEvent("key_idp_upgrade_idp_user_init_start", null, null, true)
                    // Runs in the view model's scope, so the work continues after this view is
                    // gone and is cancelled only when the view model is cleared.
                    with(viewModel.viewModelScope) {
                        launch {
                            viewModel.handleEvent(event)
                        }
                    }
                }

                // Service and request callbacks are ignored on this screen.
                override fun onService(service: AttributionService) = Unit

                override fun onRequest(request: GetRequest) = Unit
            }
        )
    }
}
