package o

import android.view.View
import app.BaseFragment

/** Hides the host's action bar while a full-screen fragment (the user set-up wait) is shown. */
fun BaseFragment.hideToolbar() {
    getHostActivity().supportActionBar?.hide()
}

/** Full-screen layout: the main screen's bottom navigation, where the host has one, is hidden too. */
fun BaseFragment.prepareLayout() {
    getHostActivity().findViewById<View>(R.id.bottom_navigation)?.visibility = View.GONE
}
