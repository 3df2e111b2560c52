/*
 * Wraps a callback so that invoking the wrapper runs the callback and always returns true.
 */
package o

internal class ReturnTrueCallback(val callback: () -> Unit) : () -> Boolean {
    public override fun invoke(): Boolean {
        this.callback.invoke()
        return true
    }
}
