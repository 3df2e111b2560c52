package app

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Base of the app's fragments; BaseActivity.loadFragment finds a loaded one again by its tag. */
abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragments add their items (help) to the host's action bar through onCreateOptionsMenu.
        setHasOptionsMenu(true)
    }

    open fun tagFor(context: Context): String = javaClass.name

    /** Title the host shows for this fragment; null keeps the host's own. */
    open fun getTitle(context: Context): String? = null

    /** The BaseActivity this fragment is loaded into. */
    fun getHostActivity(): BaseActivity = activity as BaseActivity
}
