/*
 * Koin definition factory that builds a new AttributionImpl on each call and returns it typed as
 * Attribution, ignoring scope and parameters.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object AttributionFactory : Function2<DefinitionScope, DefinitionParams, Attribution> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): Attribution {
        return AttributionImpl()
    }
}
