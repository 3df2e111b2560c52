/*
 * Koin definition factory that returns a new CreateFromParcel on each invocation without reading
 * scope or parameters; JoinPutFactory depends on this type.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object CreateFromParcelFactory : Function2<DefinitionScope, DefinitionParams, CreateFromParcel> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): CreateFromParcel {
        return CreateFromParcel()
    }
}
