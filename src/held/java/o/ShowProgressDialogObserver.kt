/*
 * Hands each observed value, cast to a Pair of Int and optional ProgressDialog, to the api.
 */
package o

import kotlin.Pair

internal class ShowProgressDialogObserver internal constructor(
    private val api: TwitterApi
) : ValueObserver {
    override fun onChanged(value: Any?) {
        api.showProgressDialog(value as Pair<Int, ProgressDialog?>)
    }
}
