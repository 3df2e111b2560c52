/*
 * Koin definition that builds a Favorite from the scope's MonitoredItemsRequestCache, ItemType and
 * Notes, each looked up with no qualifier; Koin's Scope and ParametersHolder appear here under
 * other names, and the parameters are ignored.
 */
package o

import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object FavoriteFactory : (drawShadow, convertToRippleDrawableColor) -> Favorite {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Favorite {
        return Favorite(scope.get(MonitoredItemsRequestCache::class, null, null) as MonitoredItemsRequestCache, scope.get(ItemType::class, null, null) as ItemType, scope.get(Notes::class, null, null) as Notes)
    }
}
