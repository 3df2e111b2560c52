/*
 * Sets an accessibility string and a dismiss callback that runs callback and then returns true.
 */
package o

internal class WriteLambda(val string: String, val callback: () -> Unit) :
    (AccessibilityReceiver) -> Unit {
    public override fun invoke(receiver: AccessibilityReceiver) {
        AccessibilityProperties.write(receiver, this.string)
        AccessibilityProperties.setDismissCallback(receiver, ReturnTrueCallback(this.callback))
    }
}
