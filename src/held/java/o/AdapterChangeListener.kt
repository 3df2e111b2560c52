/*
 * Passes the current adapter to a callback read from local values: the adapter while it is
 * attached, and null when it detaches or the callback goes away.
 */
package o

class AdapterChangeListener : LocalValuesConsumer, AdapterObserver {
    private var onChanged: ((AttachableAdapter?) -> Unit)? = null
    private var currentAdapter: AttachableAdapter? = null

    override fun onAdapterUpdated(model: AttachableAdapter) {
        currentAdapter = model
        if (model.isAttached()) {
            currentAdapter?.takeIf { it.isAttached() }
                ?.let { onChanged?.invoke(currentAdapter) }
        } else {
            onChanged?.invoke(null)
        }
    }

    override fun onLocalsUpdated(delegate: LocalValuesScope) {
        val listener = delegate.readLocal(PositionObserverKeys.observerKey()) as ((AttachableAdapter?) -> Unit)?
        if (listener == null) {
            onChanged?.invoke(null)
        }
        onChanged = listener
    }
}
