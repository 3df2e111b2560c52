/*
 * Message screen that starts a login activity for a result and, when it reports success, swaps
 * itself for BreachMonitorViewNegotiator without a back-stack entry.
 */
package app

import android.app.Activity
import android.content.Intent

/** Shown when the ID-protection login is missing or the licence was taken back: log in again. */
class LoginRequiredFragment : IdpMessageFragment() {

    override val titleRes = R.string.idp_login_required_title
    override val messageRes = R.string.idp_login_required_text
    override val actionRes = R.string.idp_login_required_action

    // Opens the ID-protection login as the upgrade's fallback login does; its result comes back with request code 112.
    override fun onAction() {
        // Because the activity is named by a string, a renamed or missing class only fails when
        // the button is pressed.
        val intent = Intent().setClassName(requireContext(), "o.getGooglePlayServicesAvailabilityRecoveryIntent")
        startActivityForResult(intent.putExtra("SHOW_AS_DIALOGUE", true), 112)
    }

    // A login made there shows the ID-protection tab's next screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match; a cancelled login leaves this screen in
        // place.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            getHostActivity().loadFragmentWithoutBackStack(BreachMonitorViewNegotiator())
        }
    }
}
