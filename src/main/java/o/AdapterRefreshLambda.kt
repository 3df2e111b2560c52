/*
 * Ignores the observed number and tells the adapter that its whole data set changed.
 */
package o

import o.LeakedFieldsAdapter as VoucherAdapter

internal class AdapterRefreshLambda(private val adapter: VoucherAdapter): (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        adapter.notifyDataSetChanged()
    }
}
