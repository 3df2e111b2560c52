package o

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.BreachMonitorViewNegotiator as MonitoringFragment

/** The ID-protection onboarding screen after the IdP session was reset: Continue goes back through the monitoring negotiator, which asks for the IdP sign-in again. */
class OnboardingFragment : BaseFragment() {

    override fun getTitle(context: Context): String = context.getString(R.string.idp_monitoring)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_idp_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.continue_button).setOnClickListener {
            // No back stack entry, so Back does not return to the reset notice.
            getHostActivity().loadFragmentWithoutBackStack(MonitoringFragment())
        }
    }
}
