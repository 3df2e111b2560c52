package app

import android.content.Context
import androidx.fragment.app.Fragment

/** Base of the app's fragments; BaseActivity.loadFragment finds a loaded one again by its tag. */
abstract class BaseFragment : Fragment() {

    open fun tagFor(context: Context): String = javaClass.name

    fun getHostActivity(): BaseActivity = activity as BaseActivity
}
