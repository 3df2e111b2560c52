/*
 * On each activity event, launches a ReconnectAction coroutine for the api's getScope value, in
 * the scope ReconnectHelper derives from it.
 */
package o

import android.app.Activity

import kotlinx.coroutines.launch

class MultiWindowModeListener internal constructor(
    private val api: TwitterApi,
    del: ActivityHost
) : MultiWindowListenerBase(del as Activity) {
    override fun onEvent() {
        val viewModel = api.getScope()
        with(ReconnectHelper.toScope(viewModel)) {
            launch(block = ReconnectAction(viewModel, null))
        }
    }
}
