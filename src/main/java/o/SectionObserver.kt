/*
 * Shows infoSection only while the observed list is non-empty, and refreshes the adapter on every
 * change, empty lists included.
 */
package o

import androidx.lifecycle.Observer as DataObserver
import o.DateListAdapter as SectionAdapter

import android.view.View

internal class SectionObserver(private val binding: ItemViews, private val adapter: SectionAdapter): DataObserver<List<*>> {
    override fun onChanged(t: List<*>) {
        binding.infoSection.visibility = if (t.isNotEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }
}
