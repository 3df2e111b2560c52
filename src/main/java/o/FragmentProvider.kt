/*
 * Wraps one fragment so it can be passed as a function returning it.
 */
package o

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    fun getFragment(): Fragment {
        return this.fragment
    }

    override fun invoke() = fragment
}
