package o

/**
 * Base screen that can close its host with the [LicenseCheckResult.LICENSE_NO_FEATURE] status.
 */
abstract class LicenseStatusScreen : BaseScreen() {

    private val store: KeyValueStore =
        ComponentScopes.scopeOf(this).resolve(KeyValueStore::class, null, null) as KeyValueStore


    protected fun finishWithStatus() {
        // The status is stored before result code 10 is set and the host finishes.
        KeyValueStore.put("IDP_USER_INIT_STATUS", LicenseCheckResult.LICENSE_NO_FEATURE.name)

        hostActivity().setResult(10)

        hostActivity().finish()
    }
}
