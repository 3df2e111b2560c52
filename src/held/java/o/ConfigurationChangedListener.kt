/*
 * Forwards each event raised for the host activity to the supplied callback.
 */
package o

import android.app.Activity

class ConfigurationChangedListener internal constructor(
    private val callback: () -> Unit,
    del: ActivityHost
) : ActivityListenerBase(del as Activity) {
    override fun onEvent() {
        callback()
    }
}
