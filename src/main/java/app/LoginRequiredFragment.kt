package app

import android.content.Intent

/** Shown when the ID-protection login is missing or the licence was taken back: log in again. */
class LoginRequiredFragment : IdpMessageFragment() {

    override val titleRes = R.string.idp_login_required_title
    override val messageRes = R.string.idp_login_required_text
    override val actionRes = R.string.idp_login_required_action

    // The main screen routes a logged-out user to the login screen.
    override fun onAction() {
        val intent = Intent().setClassName(requireContext(), "com.telteno.key.mainscreens.ActivityMain")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
