/*
 * Writes UserInitStatus.FAILED's name under IDP_USER_INIT_STATUS. reportFailure only delegates to
 * report, so both calls store the same thing.
 */
package o

/** Records a failed IdP user set-up in the status store the user-init screens write to. */
object AttributionServiceApi {
    private const val KEY = "IDP_USER_INIT_STATUS"

    @JvmStatic
    fun report(store: app.AppPreferences) = store.put(KEY, UserInitStatus.FAILED.name)

    @JvmStatic
    fun reportFailure(store: app.AppPreferences) = report(store)
}
