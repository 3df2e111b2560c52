/*
 * Shows every child of actionsContainer when the observed list has entries and hides them all when
 * it is empty. The adapter is refreshed only in the non-empty case.
 */
package o

import androidx.core.view.children

import android.view.View

internal class ListVisibilityLambda(
    private val binding: ItemViews,
    private val adapter: SeverityAdapter
): (List<Pair<Int, Int>>) -> Unit {
    override fun invoke(p1: List<Pair<Int, Int>>) {
        val isActionRequired = p1.isNotEmpty()
        binding.actionsContainer.children.forEach{view ->
            view.visibility = if (isActionRequired) View.VISIBLE else View.GONE
        }
        
        if (isActionRequired) adapter.notifyDataSetChanged()
    }
}
