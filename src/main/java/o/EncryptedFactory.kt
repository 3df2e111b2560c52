/*
 * Koin definition that builds a getEncrypted from the setUsername found in the calling scope, with
 * no qualifier; definition parameters are ignored.
 */
package o

import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.Encrypted as getEncrypted
import o.Username as setUsername

internal object EncryptedFactory : (DependencyScope, DefinitionParameters) -> getEncrypted {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getEncrypted {
        return getEncrypted(scope.get(setUsername::class, null, null))
    }
}
