/*
 * Hides the toggle button when the observed flag is true and shows it when it is false.
 */
package o

import android.view.View

internal class InverseVisibilityLambda(private val binding: ItemViews): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        update(p1)
    }
    
    fun update(it: Boolean) {
        binding.toggleButton.visibility = if (it) View.GONE else View.VISIBLE
    }
}
