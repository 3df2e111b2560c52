/*
 * Runs a user initialization screen. It shows a loading layout, fetches limits from the repository
 * off the main thread, and routes the result to one of four outcome handlers. Before the fetch
 * starts, the stored init status is set to FAILED. Only the success and no-license handlers
 * overwrite that value. Each handler logs an analytics event, then either swaps in an IapsApi
 * screen for one specific host class or calls the host's StatusListener. A companion flag records
 * that a run has started and can be cleared with resetInitialized.
 */
package o

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.AppPreferences as UserInitStatusStore
import app.AppPreferences as SessionHolder
import app.BaseActivity
import app.BaseFragment
import app.BreachMonitorViewNegotiator as IapsApi
import o.AppId as UserInitRepository
import org.koin.android.ext.android.getKoin as getContainer

/**
 * Results reach the host only if it is the class loaded as o.generatePassword (cast to
 * BaseActivity) or implements StatusListener; any other host gets no callback.
 */
class UserInitFragment : BaseFragment() {
    /**
     * statusStore and repository are resolved from the Koin container when the fragment instance
     * is constructed.
     */
    private val statusStore: UserInitStatusStore =
        getContainer().get(UserInitStatusStore::class, null, null)
    private val repository: UserInitRepository =
        getContainer().get(UserInitRepository::class, null, null)

    companion object {
        // This flag is shared by all instances in the process. It is set right after the fetch is
        // launched and before its result arrives, so isInitialized reports that a run started, not
        // that it succeeded.
        private var initialized = false
        val argKey = "hide toolbar"

        fun isInitialized() = initialized

        fun resetInitialized() {
            initialized = false
        }

        @JvmStatic
        fun newInstance(user: Boolean = true): UserInitFragment {
            return UserInitFragment().apply {
                arguments = Bundle().apply { putBoolean(argKey, true) }
            }
        }

        // A missing preferences object counts as not upgrading, so the event names without the
        // key_idp_upgrade prefix are used.
        private fun isUpgradeProcess() =
                SessionHolder.preferences?.getBoolean("idp_upgrade_process", false) ?: false

        private fun UserInitFragment.handleSuccess() {
            if (isUpgradeProcess())
                AppMeasurement.logEvent(
                    "key_idp_upgrade_idp_user_init_success", null, null, true
                )
            else
                AppMeasurement.logEvent(
                    "idp_user_init_success", null, null, true
                )
            // Only this handler records PASSED; every other outcome leaves or writes a non-passing
            // status.
            statusStore.put("IDP_USER_INIT_STATUS", UserInitStatus.PASSED.name)

            // This host type moves on to the IapsApi screen instead of notifying a listener
            when (host?.javaClass) {
                Class.forName("o.generatePassword") -> (host as BaseActivity).loadFragmentWithoutBackStack(IapsApi())
                else -> (host as? StatusListener)?.onSuccess()
            }
        }

        // This handler writes no status, so the FAILED value stored in onViewCreated stays. It
        // also passes the store to AttributionServiceApi.report.
        private fun UserInitFragment.handleFailure() {
            if (isUpgradeProcess())
                AppMeasurement.logEvent(
                    "key_idp_upgrade_idp_user_init_failure",
                    null,
                    AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR),
                    true
                )
            else
                AppMeasurement.logEvent(
                    "idp_user_init_failure",
                    null,
                    AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR),
                    true
                )
            AttributionServiceApi.report(statusStore)
            when (host?.javaClass) {
                Class.forName("o.generatePassword") -> (host as BaseActivity).loadFragmentWithoutBackStack(IapsApi())
                else -> (host as? StatusListener)?.onFailure()
            }
        }

        // This handler is used for server, network and forbidden failures and for a zero limit. It
        // writes FAILED explicitly rather than relying on the value stored at start.
        private fun UserInitFragment.handleFailureAndSave() {
            if (isUpgradeProcess())
                AppMeasurement.logEvent(
                    "key_idp_upgrade_idp_user_init_failure",
                    null,
                    AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR),
                    true
                )
            else
                AppMeasurement.logEvent(
                    "idp_user_init_failure",
                    null,
                    AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR),
                    true
                )
            statusStore.put("IDP_USER_INIT_STATUS", UserInitStatus.FAILED.name)
            when (host?.javaClass) {
                Class.forName("o.generatePassword") -> (host as BaseActivity).loadFragmentWithoutBackStack(IapsApi())
                else -> (host as? StatusListener)?.onFailure()
            }
        }

        // Logs the non-upgrade failure event whatever the upgrade flag is, and records
        // LICENSE_NO_FEATURE plus a main-view entry taken from HttpClient.KEY_FRAGMENT. It
        // notifies only a StatusListener host, without the host-class check the other handlers
        // make.
        private fun UserInitFragment.handleNoLicense() {
            AppMeasurement.logEvent(
                "idp_user_init_failure",
                null,
                AnalyticsEvent("failure", null, AnalyticsEvent.Severity.MAJOR),
                true
            )
            statusStore.put(
                "IDP_USER_INIT_STATUS",
                UserInitStatus.LICENSE_NO_FEATURE.name
            )
            statusStore.put(
                "idp_main_view",
                HttpClient.KEY_FRAGMENT.code
            )
            (host as? StatusListener)?.onFailure()
        }
    }

    override fun getTitle(context: Context) =
        context.getString(R.string.wait_processing)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Null arguments or a missing key read as false, which keeps the toolbar.
        if (arguments?.getBoolean(argKey, false) == true) {
            hideToolbar()
            prepareLayout()
        }
        return inflater.inflate(R.layout.fragment_first_time_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Written before the fetch so that, if the app stops before a handler runs, the stored
        // status already reads FAILED.
        statusStore.put("IDP_USER_INIT_STATUS", UserInitStatus.FAILED.name)
        if (isUpgradeProcess())
            AppMeasurement.logEvent(
                "key_idp_upgrade_idp_user_init_start", null, null, true
            )
        else
            AppMeasurement.logEvent(
                "idp_user_init_start", null, null, true
            )
        // GlobalScope is not tied to the fragment's lifecycle, so the fetch can complete after the
        // fragment is detached. Host is then null, and the handlers notify nobody.
        GlobalScope.launch {
            val result = repository.fetchLimitedItems()
            // The handlers swap fragments and call listeners, so they are switched to the main
            // thread.
            withContext(Dispatchers.Main) {
                // For example, Success with limit 0 or -1 goes to handleFailureAndSave (FAILED),
                // and limit 5 goes to handleSuccess (PASSED). Any result type not matched here
                // goes to handleFailure.
                when (result) {
                    is Result2.Success -> {
                        // A zero e-mail limit is treated as a failed init
                        if (result.value.pii_limits.emails.limit <= 0)
                            handleFailureAndSave()
                        else
                            handleSuccess()
                    }
                    is Result2.Failure.ServerError -> {
                        handleFailureAndSave()
                    }
                    is Result2.Failure.Network -> {
                        handleFailureAndSave()
                    }
                    is Result2.Failure.Http.LicenseNoFeature -> {
                        // This is the only outcome stored as LICENSE_NO_FEATURE.
                        handleNoLicense()
                    }
                    is Result2.Failure.Http.Forbidden -> {
                        handleFailureAndSave()
                    }
                    else -> handleFailure()
                }
            }
        }
        initialized = true
    }
}
