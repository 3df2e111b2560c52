/*
 * Koin definition that builds a getCreditCvv from the scope's Context, getEncrypted and
 * getCreditExpiry, ignoring definition parameters.
 */
package o

import android.content.Context
import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.CreditCvv as getCreditCvv
import o.Encrypted as getEncrypted
import o.CreditExpiry as getCreditExpiry

internal object CreditCvvFactory : Function2<DependencyScope, DefinitionParameters, getCreditCvv> {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCreditCvv {
        // The three gets run in argument order, so getEncrypted and its own dependencies are
        // resolved before getCreditExpiry is.
        return getCreditCvv(scope.get(Context::class, null, null), scope.get(getEncrypted::class, null, null), scope.get(getCreditExpiry::class, null, null))
    }
}
