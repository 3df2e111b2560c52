/*
 * Adapts tap events to a no-argument callback; any argument that is not a TapEvent throws
 * ClassCastException.
 */
package o

internal class InvokeCallbackFunction(val callback: () -> Unit) : (Any?) -> Unit {
    public override fun invoke(event: Any?) {
        val position = (event as TapEvent).value
        this.callback.invoke()
    }
}
