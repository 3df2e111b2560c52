/*
 * Wraps a no-argument action and runs it on each invoke.
 */
package o

internal class CallbackInvoker(
    private val function: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.function.invoke()
    }
}
