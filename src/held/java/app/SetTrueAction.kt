/*
 * Passes the stored holder and true to FragmentMonitoredItems.setHolder when invoked.
 */
package app

import o.CoordinatorLayout

internal class SetTrueAction(private val holder: CoordinatorLayout<Boolean>) : Function0<Unit> {
    override fun invoke() = FragmentMonitoredItems.setHolder(holder, true)
}
