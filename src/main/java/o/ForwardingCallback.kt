/*
 * Wraps a no-argument callback and runs it each time this function is invoked.
 */
package o

internal class ForwardingCallback(private val callback: Function0<Unit>) : Function0<Unit> {
    override operator fun invoke() {
        callback.invoke()
    }
}
