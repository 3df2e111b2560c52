/*
 * Supplies a StatusStore by asking the Koin scope of the given component callbacks for one, with
 * the stored qualifier and parameters. Each invoke repeats the lookup, so any caching is left to
 * the caller, such as a lazy delegate.
 */
package o

import android.content.ComponentCallbacks
import app.AppPreferences as StatusStore
import org.koin.android.ext.android.getKoinScope as koinOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class StateFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> StatusStore {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): StatusStore {
        return callbacks.koinOf().get(StatusStore::class, qualifier, parameters)
    }
}
