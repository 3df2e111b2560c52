/*
 * Runs the wrapped action, then clears the busy flag passed in.
 */
package o

internal class CustomActionResultCallback(
    private val read: () -> Unit,
    private val changed: BusyState
) : () -> Unit {
    override fun invoke() {
        this.read.invoke()
        this.changed.setBusy(false)
    }
}
