/*
 * Gives Koin a Salt wrapping the Favorite resolved from the scope, with the parameter holder left
 * unused.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object SaltFactory : (drawShadow, convertToRippleDrawableColor) -> Salt {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Salt {
        return Salt(scope.get(Favorite::class, null, null) as Favorite)
    }
}
