/*
 * Koin definition factory that looks up DateValue in the scope and builds a MainThread around it,
 * ignoring any passed parameters.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object MainThreadFactory : Function2<DefinitionScope, DefinitionParams, MainThread> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): MainThread {
        val dateValue = scope.get<DateValue>()
        return MainThread(dateValue)
    }
}
