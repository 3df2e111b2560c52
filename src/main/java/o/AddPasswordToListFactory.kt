/*
 * Koin definition that builds an addPasswordToList from the getCreditCvv and Context found in the
 * calling scope, ignoring definition parameters; invoke fails if either has no definition there.
 */
package o

import android.content.Context
import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.CreditCvv as getCreditCvv
import o.AddPasswordToList as addPasswordToList

internal object AddPasswordToListFactory : Function2<DependencyScope, DefinitionParameters, addPasswordToList> {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): addPasswordToList {
        return addPasswordToList(scope.get(getCreditCvv::class, null, null), scope.get(Context::class, null, null))
    }
}
