/*
 * Passes the stored holder and false to FragmentMonitoredItems.setHolder when invoked.
 */
package app

import o.CoordinatorLayout

internal class SetFalseAction(private val holder: CoordinatorLayout<Boolean>) : Function0<Unit> {
    override fun invoke() = FragmentMonitoredItems.setHolder(holder, false)
}
