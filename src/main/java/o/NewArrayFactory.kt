/*
 * Koin definition factory that creates a new NewArray each time it is invoked and needs no
 * dependencies.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object NewArrayFactory : Function2<DefinitionScope, DefinitionParams, NewArray> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): NewArray {
        return NewArray()
    }
}
