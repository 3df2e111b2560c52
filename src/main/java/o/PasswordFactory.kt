/*
 * Koin definition that builds a getPassword from the DoesAnyHintExistInAutofillFieldTypes found in
 * the calling scope; definition parameters are ignored.
 */
package o

import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.Password as getPassword

internal object PasswordFactory : (DependencyScope, DefinitionParameters) -> getPassword {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getPassword {
        return getPassword(scope.get(DoesAnyHintExistInAutofillFieldTypes::class, null, null))
    }
}
