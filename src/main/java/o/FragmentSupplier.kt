/*
 * Returns the same fragment on each call, and is used as the view-model store owner producer.
 */
package o

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment): () -> Fragment {
    fun supply(): Fragment = fragment
    
    override fun invoke(): Fragment {
        return supply()
    }
}
