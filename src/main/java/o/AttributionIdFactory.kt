/*
 * Supplies Koin with an AttributionId wrapping the ItemType resolved from the scope, and ignores
 * any parameters passed with the request.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object AttributionIdFactory : (drawShadow, convertToRippleDrawableColor) -> AttributionId {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): AttributionId {
        return AttributionId(scope.get(ItemType::class, null, null) as ItemType)
    }
}
