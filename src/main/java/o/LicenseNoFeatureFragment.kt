/*
 * Shows the license-without-feature screen and routes the user onward once the view model reports
 * a state. onCreateView inflates the layout and bundles five child views into a binding, which
 * onViewCreated then fills with text, a title and a reconnect listener. The network banner hands
 * the fragment dialog handlers and a reconnect action to keep, and sends reconnect events to the
 * view model. Each observed state writes an init status to preferences and may replace the screen.
 * onResume resumes the kept handlers and refreshes the view model.
 */
package o

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlin.LazyThreadSafetyMode
import android.widget.LinearLayout as RootLayout
import androidx.core.content.ContextCompat as ColorResources
import androidx.core.graphics.drawable.DrawableCompat as DrawableTint
import app.AppPreferences as StatusPreferences
import app.BaseFragment
import app.BreachMonitorViewNegotiator as MonitoringFragment
import o.LicenseCheckResult as InitStatus
import org.koin.android.ext.android.get

/**
 * Shorthand for the host activity, used for the action bar, navigation, tinting and intents.
 */
private fun BaseFragment.hostActivity() = getHostActivity()

class LicenseNoFeatureFragment : BaseFragment() {

    // Resolved from Koin at construction with no qualifier or parameters; the state observer
    // writes the init status here.
    private val preferences: StatusPreferences =
        get<StatusPreferences>(null, null)

    // Set only by the banner's onService callback; while it is null, onResume skips it.
    private var service: ReconnectAction? = null
    private var binding: LicenseNoFeatureBinding? = null

    // Built on first access without synchronization by MonitoringViewModelProvider; the state
    // observer in onViewCreated is its first use.
    private val viewModel: LicenseNoFeatureViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        MonitoringViewModelProvider(this, null, FragmentProvider(this), null, null)
    )

    // The banner's latest handlers; onRequest stores a ResponseDialogHandler here and any other
    // handler in pendingRequest, and onResume resumes both.
    private var pendingResponse: ResponseDialogHandler? = null
    private var pendingRequest: RequestDialogHandler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_license_no_feature,
            container, false
        )
        // The id last looked up names the missing view in the error
        var id = R.id.first_desc
        // Each lookup runs only after the one before it succeeded, so the first missing view ends
        // the chain with id still holding that view's id.
        val firstDesc = ViewLookup.findChildById(view, id) as TextView?
        if (firstDesc != null) {
            id = R.id.header
            val header = ViewLookup.findChildById(view, id) as TextView?
            if (header != null) {
                id = R.id.image
                val image = ViewLookup.findChildById(view, id) as ImageView?
                if (image != null) {
                    id = R.id.network_error_banner
                    val statusView = ViewLookup.findChildById(view, id) as NetworkErrorBanner?
                    if (statusView != null) {
                        id = R.id.second_desc
                        val text = ViewLookup.findChildById(view, id) as TextView?
                        if (text != null) {
                            // Built only when all five views exist; onViewCreated relies on it
                            // being non-null.
                            this.binding = LicenseNoFeatureBinding(
                                view as RootLayout,
                                firstDesc,
                                header,
                                image,
                                statusView,
                                text
                            )
                            return this.binding!!.root
                        }
                    }
                }
            }
        }
        // Reached on the first absent view; if header is missing, for example, id is R.id.header
        // and its resource name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true)
        // Formats the contact string with the app name as its argument.
        binding!!.text.text = getString(
            R.string.contact_your_provider,
            getString(R.string.app_name)
        )

        // Throws if the host has no support action bar.
        hostActivity().getSupportActionBar()!!.setTitle(
            getString(R.string.idp_monitoring)
        )

        binding!!.statusView.setReconnectListener(hostActivity(), object : NetworkErrorBanner.ReconnectListener {
            override fun onRequest(request: DialogHandler) {
                if (request is ResponseDialogHandler) {
                    pendingResponse = request
                } else {
                    // Any handler that is not a ResponseDialogHandler is cast here, and the cast
                    // throws ClassCastException if it is another type.
                    pendingRequest = request as RequestDialogHandler
                }
            }

            override fun onService(service: ReconnectAction) {
                this@LicenseNoFeatureFragment.service = service
            }

            override fun onStatus(value: NetworkErrorBanner.ReconnectEvent) {
                viewModel.onReconnect(value)
            }
        })

        // Tied to the view lifecycle, so updates stop once the view is destroyed; a state none of
        // the branches matches changes nothing.
        viewModel.state.observe(viewLifecycleOwner, object : StateObserver {
            override fun onChanged(t: Any?) {
                val state = t as LicenseNoFeatureViewModel.State
                // Unavailable keeps this screen and shows the banner while recording
                // LICENSE_NO_FEATURE.
                if (state == LicenseNoFeatureViewModel.State.Unavailable) {
                    preferences.putString("IDP_USER_INIT_STATUS", InitStatus.LICENSE_NO_FEATURE.name)
                    binding!!.statusView.visibility = View.VISIBLE
                    return
                }
                if (state == LicenseNoFeatureViewModel.State.Ready) {
                    preferences.putString("IDP_USER_INIT_STATUS", InitStatus.PASSED.name)
                    // Ready replaces this screen without adding a back-stack entry.
                    hostActivity().loadFragmentWithoutBackStack(MonitoringFragment())
                    return
                }
                if (state == LicenseNoFeatureViewModel.State.NeedsReset) {
                    preferences.putString("IDP_USER_INIT_STATUS", InitStatus.PASSED.name)
                    // NeedsReset writes PASSED, then resets the session state from preferences
                    // before onboarding is loaded with a back-stack entry.
                    MonitoringSession.resetState(preferences)
                    hostActivity().loadFragment(OnboardingFragment())
                    return
                }
                if (state == LicenseNoFeatureViewModel.State.NeedsSetup) {
                    preferences.putString("IDP_USER_INIT_STATUS", InitStatus.PASSED.name)
                    hostActivity().loadFragment(SetupFragment())
                    return
                }
                // NoFeature only records the status and leaves the screen as it is.
                if (state == LicenseNoFeatureViewModel.State.NoFeature) {
                    preferences.putString("IDP_USER_INIT_STATUS", InitStatus.LICENSE_NO_FEATURE.name)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resumes whatever the banner last handed over, then refreshes the view model on every
        // resume.
        pendingResponse?.resume()
        pendingRequest?.resume()
        service?.resume()
        viewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references; any binding!! after this point would throw.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.help_menu, menu)
        // The help icon is tinted white only when the item has one.
        val drawable = menu.findItem(R.id.help).icon
        if (drawable != null) {
            DrawableTint.setTint(
                drawable,
                ColorResources.getColor(hostActivity(), android.R.color.white)
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help) {
            // Opens HelpActivity but still returns the superclass's result.
            startActivity(Intent(hostActivity(), HelpActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    // Fixed tag whatever the context.
    override fun tagFor(context: Context): String = "License No Feature"
}
