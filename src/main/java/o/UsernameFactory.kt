/*
 * Koin definition factory that returns a new Username on each invocation; it consults neither
 * scope nor parameters.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object UsernameFactory : Function2<DefinitionScope, DefinitionParams, Username> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): Username {
        return Username()
    }
}
