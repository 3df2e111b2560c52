package app

/** The user set-up failure screen of the IdP upgrade flow. */
class AlternativeInitFailedFragment : UserInitFailedFragment() {

    override val messageRes = R.string.idp_upgrade_init_failed_text
}
