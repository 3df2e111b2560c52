/*
 * Supplies title, text and button strings to IdpMessageFragment; on the button it hands a new
 * o.UserInitFragment to the host's loadFragmentWithoutBackStack.
 */
package app

/** Shown when the ID-protection user set-up failed; Try again runs the set-up once more. */
open class UserInitFailedFragment : IdpMessageFragment() {

    override val titleRes = R.string.idp_user_init_failed_title
    override val messageRes = R.string.idp_user_init_failed_text
    override val actionRes = R.string.idp_try_again

    override fun onAction() {
        getHostActivity().loadFragmentWithoutBackStack(o.UserInitFragment.newInstance())
    }

    /**
     * useAlternativeView is false when preferences are missing or the flag was never set.
     */
    companion object {
        /** During the IdP upgrade flow the failure is told in the upgrade's own words. */
        @JvmStatic
        fun useAlternativeView(): Boolean =
            AppPreferences.preferences?.getBoolean("idp_upgrade_process", false) ?: false
    }
}
