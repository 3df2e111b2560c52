/*
 * A panel-value predicate that accepts every value and returns true without inspecting it.
 */
package o

import androidx.compose.material.DrawerValue as PanelValue

internal object PaddingRelativeAlwaysTrue :
    (PanelValue) -> Boolean {
    public override fun invoke(value: PanelValue): Boolean {
        return true
    }
}
