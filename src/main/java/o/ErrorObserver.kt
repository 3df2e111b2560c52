/*
 * Forwards every passwordResult change, null included, to onErrorReceived, which skips null and
 * picks the dialog.
 */
package o

import androidx.lifecycle.Observer as DataObserver
import o.ItemAction as OperationType

internal class ErrorObserver(private val fragment: BreachedItemFragment): DataObserver<Pair<AccessResult.Error, OperationType>?> {
    override fun onChanged(t: Pair<AccessResult.Error, OperationType>?) {
        fragment.onErrorReceived(t)
    }
}
