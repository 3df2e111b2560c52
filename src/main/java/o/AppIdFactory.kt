/*
 * Builds an AppId for Koin by resolving a ResultLoader and a Notes from the given scope; the
 * parameter holder is ignored.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object AppIdFactory : (drawShadow, convertToRippleDrawableColor) -> AppId {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): AppId {
        return AppId(scope.get(ResultLoader::class, null, null) as ResultLoader, scope.get(Notes::class, null, null) as Notes)
    }
}
