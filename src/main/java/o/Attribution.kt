/*
 * Interface only: implementations decide whether the doorman gets the user's Basic-auth account,
 * and supply that account's name and password.
 */
package o

/** Doorman auth settings: the type SetupMultiConfig binds (as AttributionService) with AttributionImpl behind it; DoormanApiAccessSource reads it as AuthSettings. */
interface Attribution {
    /** True when the doorman is asked with the user name and password below (Basic auth) rather than the build's "simple" credentials. */
    fun isSimpleAuth(): Boolean
    fun username(): String
    fun password(): String
}
