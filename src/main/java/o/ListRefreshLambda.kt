/*
 * Ignores the observed field list and makes the adapter rebind all of its rows.
 */
package o

import o.ItemizedBreachField as DataEntry
import o.LeakedFieldsAdapter as VoucherAdapter

internal class ListRefreshLambda(private val adapter: VoucherAdapter): (List<DataEntry>?) -> Unit {
    override fun invoke(p1: List<DataEntry>?) {
        adapter.notifyDataSetChanged()
    }
}
