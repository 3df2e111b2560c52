/*
 * Builds a Color for Koin from four dependencies looked up in the scope in constructor order:
 * Favorite, ScanItemsRequestCache, DebugFlag and ItemType. If any of them lacks a definition,
 * Koin's get throws and no Color is built.
 */
package o

import com.telteno.idp.domain.model.ScanItemsRequestCache
import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object ColorFactory : (drawShadow, convertToRippleDrawableColor) -> Color {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Color {
        return Color(scope.get(Favorite::class, null, null) as Favorite, scope.get(ScanItemsRequestCache::class, null, null) as ScanItemsRequestCache, scope.get(DebugFlag::class, null, null) as DebugFlag, scope.get(ItemType::class, null, null) as ItemType)
    }
}
