/*
 * Wraps a callback as a Function0 and runs it on each invocation.
 */
package app

internal class InvokeCallbackAction(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() = callback.invoke()
}
