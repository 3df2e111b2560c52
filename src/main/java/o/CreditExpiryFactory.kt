/*
 * Koin definition that returns a getCreditExpiry built with no arguments; it reads nothing from
 * the scope or the parameters.
 */
package o

import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.CreditExpiry as getCreditExpiry

internal object CreditExpiryFactory : Function2<DependencyScope, DefinitionParameters, getCreditExpiry> {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCreditExpiry {
        return getCreditExpiry()
    }
}
