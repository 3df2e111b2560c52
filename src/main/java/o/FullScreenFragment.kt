/*
 * Extension functions on BaseFragment that hide parts of the host and register a view-lifecycle
 * observer to restore them, so the fragment's own view destruction undoes each hide. Call them
 * only once the view exists, because viewLifecycleOwner throws before then.
 */
package o

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.BaseFragment

/** Hides the host's action bar while a full-screen fragment (the user set-up wait) is shown; it shows again when that screen goes. */
fun BaseFragment.hideToolbar() {
    // Returns without registering anything when the host has no action bar.
    val actionBar = getHostActivity().supportActionBar ?: return
    actionBar.hide()
    whenScreenGoes { actionBar.show() }
}

/** Full-screen layout: the main screen's bottom navigation, where the host has one, is hidden too, until the screen goes. */
fun BaseFragment.prepareLayout() {
    val navigation = getHostActivity().findViewById<View>(R.id.bottom_navigation) ?: return
    navigation.visibility = View.GONE
    whenScreenGoes { navigation.visibility = View.VISIBLE }
}

/** Runs [restore] when the fragment's view is destroyed (another screen replaced it, or the host closed). */
private fun BaseFragment.whenScreenGoes(restore: () -> Unit) =
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = restore()
    })
