/*
 * Resolves a KeyValueStore from the Koin scope at construction and lets subclasses save the
 * no-feature status before closing the host.
 */
package o

import app.BaseFragment as BaseScreen
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * Base screen that can close its host with the [LicenseCheckResult.LICENSE_NO_FEATURE] status.
 */
@OptIn(KoinInternalApi::class)
abstract class LicenseStatusScreen : BaseScreen() {

    private val store: KeyValueStore =
        getKoinScope().get(KeyValueStore::class, null, null) as KeyValueStore


    protected fun finishWithStatus() {
        store.put("IDP_USER_INIT_STATUS", LicenseCheckResult.LICENSE_NO_FEATURE.name)

        // The result code is set before finish so the caller receives it.
        getHostActivity().setResult(10)

        getHostActivity().finish()
    }
}
