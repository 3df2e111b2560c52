/*
 * bind looks the banner up under the root. When it is absent, bind throws a NullPointerException
 * naming the id's resource, so a binding never holds a null banner.
 */
package o

import android.view.View

/** View binding of the user-init failure screen (fragment_user_init_failed): its root and the network error banner. */
class ScreenBinding(val root: View, val banner: NetworkErrorBanner) {
    companion object {
        @JvmStatic
        fun bind(view: View): ScreenBinding = ScreenBinding(view, view.findViewById(R.id.network_error_banner)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.network_error_banner)))
    }
}
