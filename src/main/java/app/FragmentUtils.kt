/*
 * Logs the fragment's class, then asks the host activity's back dispatcher to go back; a fragment
 * with no activity is only logged.
 */
package app

import android.util.Log
import androidx.fragment.app.Fragment

/** Shared fragment helpers. */
object FragmentUtils {

    /** A screen that has nothing to show leaves by the host's Back handling instead of staying empty. */
    @JvmStatic
    fun handleMissingTarget(fragment: Fragment) {
        Log.w("FragmentUtils", "no screen for " + fragment.javaClass.simpleName)
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
