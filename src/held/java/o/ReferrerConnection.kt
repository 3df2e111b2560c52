/*
 * Binds to the Play Store install-referrer service and reads the referrer for this package,
 * tracking the link in state. startConnection reports through onSetupFinished, with 0 arriving
 * from ServiceListener once bound; only then may getReferrerDetails be called. endConnection
 * unbinds and sets state 3, after which startConnection reports 3 instead of binding again. A
 * remote failure or service disconnect sets state back to 0, so a later startConnection can bind
 * anew.
 */
package o

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException

// state: 0 disconnected, 1 connecting, 2 connected, 3 closed
class ReferrerConnection(context: Context) : ReferrerClient() {
    /**
     * Set by ServiceListener on connect; cleared on disconnect and by endConnection.
     */
    internal var service: ReferrerService? = null
    private var serviceConnection: ServiceConnection? = null
    internal var state = 0
    /**
     * The same application context binds and unbinds the connection.
     */
    private val context: Context = context.applicationContext

    override fun endConnection() {
        // Set before unbinding so any later startConnection reports 3.
        state = 3
        val connection = serviceConnection
        if (connection != null) {
            context.unbindService(connection)
            serviceConnection = null
        }
        service = null
    }

    @Throws(RemoteException::class)
    override fun getReferrerDetails(): ReferrerDetails {
        // All three must hold; a non-null service alone is not enough.
        if (!(state == 2 && service != null && serviceConnection != null)) {
            throw IllegalStateException("Service not connected. Please start a connection before using the service.")
        }
        val bundle = Bundle()
        bundle.putString("package_name", context.packageName)
        try {
            return ReferrerDetails(service!!.getInstallReferrer(bundle))
        } catch (e: RemoteException) {
            // Resets to 0 so the caller can start a new connection; the exception is still thrown.
            state = 0
            throw e
        }
    }

    @Suppress("DEPRECATION")
    private fun isPlayStoreCompatible(): Boolean {
        val packageManager = context.packageManager
        try {
            // Only an installed Play Store with versionCode at least 80837300 qualifies; a missing
            // package falls through to false.
            if (packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    override fun startConnection(listener: ReferrerStateListener) {
        // Already connected: reports 0 without binding again.
        if (state == 2 && service != null && serviceConnection != null) {
            listener.onSetupFinished(0)
            return
        }
        val currentState = state
        // States 1 and 3 both report 3.
        if (currentState == 1) {
            listener.onSetupFinished(3)
            return
        }
        if (currentState == 3) {
            listener.onSetupFinished(3)
            return
        }
        val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        intent.component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // An empty or null result means the service is not present, which ends in code 2.
        val services = context.packageManager.queryIntentServices(intent, 0)
        if (services != null && !services.isEmpty()) {
            val info = services[0]
            if (info.serviceInfo != null) {
                val packageName = info.serviceInfo.packageName
                val name = info.serviceInfo.name
                // Result codes used here: 0 connected, 1 bind refused, 2 service missing or
                // incompatible, 3 busy or closed.
                if ("com.android.vending" == packageName && name != null && isPlayStoreCompatible()) {
                    val bindIntent = Intent(intent)
                    val connection = ServiceListener(listener)
                    // Stored before binding so endConnection can unbind it.
                    serviceConnection = connection
                    // A true return means the outcome arrives later through
                    // ServiceListener.onServiceConnected.
                    if (context.bindService(bindIntent, connection, 1)) {
                        return
                    }
                    state = 0
                    listener.onSetupFinished(1)
                    return
                }
                state = 0
                listener.onSetupFinished(2)
                return
            }
        }
        state = 0
        listener.onSetupFinished(2)
    }

    internal inner class ServiceListener(listener: ReferrerStateListener?) : ServiceConnection {
        private val listener: ReferrerStateListener

        init {
            // A null listener is rejected at construction, before any binding.
            if (listener == null) {
                throw RuntimeException("Please specify a listener to know when setup is done.")
            }
            this.listener = listener
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val referrerService: ReferrerService?
            if (binder == null) {
                // A null binder still moves state to 2, but with service null getReferrerDetails
                // keeps throwing.
                referrerService = null
            } else {
                val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                // A binder from the same process is used directly; otherwise calls go through a
                // proxy.
                referrerService = if (localInterface is ReferrerService) localInterface else ReferrerService.Stub.Proxy(binder)
            }
            service = referrerService
            state = 2
            listener.onSetupFinished(0)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // serviceConnection is kept so endConnection can still unbind.
            service = null
            state = 0
        }
    }
}
