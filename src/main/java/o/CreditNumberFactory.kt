/*
 * Koin definition function that builds a new CreditNumber each time it is invoked, resolving its
 * one dependency from the given scope.
 */
package o

import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.CreditNumber as getCreditNumber

/**
 * Builds getCreditNumber from the getFavorite bound in the same scope.
 */
internal object CreditNumberFactory : (DependencyScope, DefinitionParameters) -> getCreditNumber {
    /**
     * The parameters holder is never read, so values passed at lookup time are ignored.
     */
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCreditNumber {
        // Null qualifier and null parameters, so the unqualified getFavorite definition is the one
        // used.
        return getCreditNumber(scope.get(getFavorite::class, null, null))
    }
}
