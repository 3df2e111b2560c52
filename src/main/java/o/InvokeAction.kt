/*
 * Wrapper whose call runs the given action once per invocation and returns its result.
 */
package o

internal class InvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action.invoke()
}
