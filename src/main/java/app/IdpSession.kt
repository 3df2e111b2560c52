/*
 * Singleton view of the stored client uuid. state builds a new State from preferences on every
 * read, so loginData is null whenever the stored uuid is empty.
 */
package app

/** The ID-protection login of this install: the client credentials stored by the IdP activation. */
class IdpSession private constructor() {

    class LoginData(val clientUuid: String)

    class State(val loginData: LoginData?)

    /** Read afresh on each call, so a login made on another screen is seen at once. */
    val state: State
        get() {
            val clientUuid = AppPreferences.getString("user_client_uuid")
            return State(if (clientUuid.isEmpty()) null else LoginData(clientUuid))
        }

    companion object {
        private val instance = IdpSession()

        @JvmStatic
        fun getInstance(): IdpSession = instance
    }
}
