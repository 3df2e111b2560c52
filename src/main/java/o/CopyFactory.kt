/*
 * Gives Koin a Copy built around the scope's Favorite; the parameter holder passed at resolution
 * time goes unused.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object CopyFactory : (drawShadow, convertToRippleDrawableColor) -> Copy {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Copy {
        return Copy(scope.get(Favorite::class, null, null) as Favorite)
    }
}
