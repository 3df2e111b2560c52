/*
 * Fills accessibility semantics for a panel: it always sets the label, and it adds a close action
 * only while the panel's state is Open.
 */
package o

import kotlinx.coroutines.CoroutineScope

internal class ReadLambda(val label: String, val padding: PanelState, val scope: CoroutineScope) :
    (AccessibilityReceiver) -> Unit {
    public override fun invoke(receiver: AccessibilityReceiver) {
        AccessibilityProperties.setLabel(receiver, this.label)
        // The close action is only offered while the panel is open.
        if ((this.padding.dependencies.stateHolder as CurrentValueHolder).state() == PanelValue.Open) {
            AccessibilityProperties.setCloseAction(receiver, ReadDependencyCallback(this.padding, this.scope))
        }
    }
}
