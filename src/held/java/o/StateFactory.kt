package o

import android.content.ComponentCallbacks

class StateFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> StatusStore {

    override fun invoke(): StatusStore {
        // Each call asks the container again, so caching is left to the caller, here a lazy
        // delegate.
        return callbacks.koinOf().get(StatusStore::class, qualifier, parameters)
    }
}
