package app

import android.content.Context
import androidx.fragment.app.Fragment

/** Base of the app's fragments; BaseActivity.loadFragment finds a loaded one again by its tag. */
abstract class BaseFragment : Fragment() {

    open fun tagFor(context: Context): String = javaClass.name

    /** Title the host shows for this fragment; null keeps the host's own. */
    open fun getTitle(context: Context): String? = null

    /** The BaseActivity this fragment is loaded into. */
    fun getHostActivity(): BaseActivity = activity as BaseActivity
}
