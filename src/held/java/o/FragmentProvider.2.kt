package o

import androidx.fragment.app.Fragment

public class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Returns the fragment this provider was constructed with.
     */
    fun getFragment(): Fragment {
        return this.fragment
    }

    /** invoked with no arguments */
    override fun invoke(): Fragment {
        return getFragment()
    }
}
