/*
 * Fixed answers: isSimpleAuth is always false, and the user name and password are always empty
 * strings.
 */
package o

/** The Attribution built by AttributionFactory: this build keeps no user-set doorman account, so the build's "simple" credentials are used. */
class AttributionImpl : Attribution {
    override fun isSimpleAuth() = false
    override fun username() = ""
    override fun password() = ""
}
