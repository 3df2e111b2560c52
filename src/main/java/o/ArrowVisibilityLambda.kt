/*
 * Applies the observed flag to the info section: true shows infoList with an up arrow, and false
 * sets it to GONE with a down arrow.
 */
package o

import android.view.View

internal class ArrowVisibilityLambda(private val binding: ItemViews): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        update(p1)
    }
    
    fun update(it: Boolean) {
        binding.infoList.setVisibility(if (it) View.VISIBLE else View.GONE)
        binding.infoArrow.setImageResource(if (it) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
    }
}
