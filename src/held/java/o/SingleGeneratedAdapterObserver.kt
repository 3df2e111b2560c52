/*
 * Wraps a callback as a state-change observer: onStateChanged passes its source straight to the
 * callback, and debugInfo goes to DebugInfoHolder.
 */
package o

internal class SingleGeneratedAdapterObserver(
    private val callback: (DefaultLifecycleObserverAdapter) -> Unit,
    debugInfo: (DebugInfo) -> Unit
) : DebugInfoHolder(debugInfo),
    AudioAttributesCompatParcelizer {

    override fun onStateChanged(source: DefaultLifecycleObserverAdapter) {
        callback(source)
    }

    /**
     * Equality and hash depend only on the callback, so two wrappers of the same function are
     * equal.
     */
    override fun equals(other: Any?) =
        this === other || other is SingleGeneratedAdapterObserver &&
                (this.callback == other.callback)


    override fun hashCode() = callback.hashCode()
}
