package o

import androidx.fragment.app.Fragment

/**
 * Supplies the same fragment as view model owner on every call.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
