/*
 * Applies the observed flag to the data section: true shows dataList and actionsContainer with an
 * up arrow, and false hides both with a down arrow.
 */
package o

import android.view.View

internal class ExpandSectionLambda(private val binding: ItemViews): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        update(p1)
    }
    
    fun update(it: Boolean) {
        binding.dataList.visibility = if (it) View.VISIBLE else View.GONE
        binding.actionsContainer.visibility = if (!it) View.GONE else View.VISIBLE
        binding.dataArrow.setImageResource(if (it) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
    }
}
