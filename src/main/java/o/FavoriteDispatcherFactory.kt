/*
 * Assembles a FavoriteDispatcher for Koin from a MainThreadExecutor, a Favorite and a DebugFlag,
 * taken from the scope in that order. A missing definition for any of the three makes Koin's get
 * throw.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object FavoriteDispatcherFactory : (drawShadow, convertToRippleDrawableColor) -> FavoriteDispatcher {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): FavoriteDispatcher {
        return FavoriteDispatcher(scope.get(MainThreadExecutor::class, null, null) as MainThreadExecutor, scope.get(Favorite::class, null, null) as Favorite, scope.get(DebugFlag::class, null, null) as DebugFlag)
    }
}
