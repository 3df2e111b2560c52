/*
 * Wraps a lambda as a Function0 that runs it on every invoke.
 */
package o

internal class ActionInvoker(private val action: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        action()
    }

}
