/*
 * Forwards each observed operation type, null included, to the fragment's onSuccessReceived, which
 * acts only on a resend.
 */
package o

import androidx.lifecycle.Observer as DataObserver
import o.ItemAction as OperationType

internal class OperationObserver(private val fragment: BreachedItemFragment): DataObserver<OperationType?> {
    override fun onChanged(t: OperationType?) {
        fragment.onSuccessReceived(t)
    }
}
