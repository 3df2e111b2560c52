/*
 * Creates a DeletedState from the EmailVariation found in the Koin scope; ModifiedDateFactory
 * resolves this type as one of its own dependencies.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object DeletedStateFactory : (drawShadow, convertToRippleDrawableColor) -> DeletedState {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): DeletedState {
        return DeletedState(scope.get(EmailVariation::class, null, null) as EmailVariation)
    }
}
