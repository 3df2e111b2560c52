/*
 * Callback that writes false into the given BooleanState on every call, so repeated calls leave it
 * false.
 */
package o

internal class DismissHandler(
    private val changed: BooleanState,
) : () -> Unit {
    override fun invoke() {
        changed.update(false)
    }
}
