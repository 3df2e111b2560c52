/*
 * Builds the Koin modules exposed through getConfigs and constructs the billing IabManager.
 * createIabManager builds a user agent from the package version, a tenant resource and the OS
 * release. It seeds the manager's storage with resource strings and a stored user identifier, then
 * starts a product refresh. Finally it binds the manager to the process lifecycle and launches a
 * login coroutine whenever the manager's acknowledged flag calls back.
 */
package o

import android.app.Application
import android.os.Build
import com.telteno.billing.IabManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.lifecycle.ProcessLifecycleOwner as ProcessObserver
import app.AppPreferences as DataLocation
import app.SetupDeviceConfig
import app.SetupIapsUrlConfig
import com.telteno.key.R as ResourceKeys
import org.koin.core.module.Module as AppConfig

/**
 * Each module is created with the flag false and then filled by its setup function. The list is
 * built once, with the file's top-level state, so every getConfigs call returns the same module
 * instances.
 */
private val configs: List<AppConfig> = listOf(
    AppConfig(false).also { SetupAppNameConfig(it) },
    AppConfig(false).also { SetupTokenConfig.INSTANCE(it) },
    AppConfig(false).also { SetupIapsUrlConfig.instance(it) },
    AppConfig(false).also { SetupMultiConfig(it) },
    AppConfig(false).also { SetupDeviceConfig.instance(it) },
    AppConfig(false).also { SetupRegistryConfig(it) },
    AppConfig(false).also { SetupLoggingConfig(it) },
)

fun getConfigs(): List<AppConfig> = configs

fun createIabManager(application: Application): IabManager {
    val packageManager = application.packageManager
    val info = packageManager.getPackageInfo(application.packageName, 0)
    val appVersion = "IDP/${info.versionName}"
    val tenantVersion = "(operator ${application.resources.getString(ResourceKeys.string.TENANT_ID)})"
    val systemVersion = "Android/${Build.VERSION.RELEASE}"
    // Example: versionName 2.1 and release 13 give "IDP/2.1 (operator <tenant>) IAPS/na
    // Android/13".
    val userAgent = "$appVersion $tenantVersion IAPS/na $systemVersion"

    val manager = IabManager(application, userAgent)

    val iapsId = application.getString(ResourceKeys.string.IAPS_ID)
    manager.storage.setSecret(iapsId)

    val iapsUrl = application.getString(ResourceKeys.string.IAPS_URL)
    manager.storage.setToken(iapsUrl)

    // Falls back to an empty value when the preferences are not available yet
    val preferences = DataLocation.preferences
    val storedUuid = if (preferences != null) preferences.getString("avenue_user_uuid", "") else ""
    val uuid = Identifiers.unwrap(storedUuid, "avenue_user_uuid")
    manager.storage.setUuid(uuid)

    manager.refreshProducts()

    // Lifecycle addObserver and observeForever must both run on the main thread, so this function
    // has to be called there.
    ProcessObserver.get().lifecycle.addObserver(manager)

    // The observer is never removed here, so it stays attached for the process lifetime. Each
    // callback launches LoginListener in GlobalScope, outside any lifecycle.
    manager.acknowledgedFlag.observeForever(
        object : ListenerWrapper {
            override fun handleLoginResult(success: Boolean) {
                @Suppress("UNCHECKED_CAST")
                GlobalScope.launch(block = LoginListener(application, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    )

    return manager
}
