package o

import kotlin.Unit

class ReadObserverScope(internal val listener: ReadObserver) : ObserverScope {
    /**
     * Valid only while the listener's node is attached.
     */
    override val isValidScope: Boolean
        get() = listener.node().isAttached()

    companion object {
        // Notifies the observer only while its scope is still valid.
        val action: (ReadObserverScope) -> Unit = { layout ->
            if (layout.isValidScope) {
                layout.listener.onReadsChanged()
            }
        }
    }
}
