package o

import com.telteno.idp.domain.model.MonitoredItemsRequestCache

internal object FavoriteFactory : (drawShadow, convertToRippleDrawableColor) -> Favorite {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Favorite {
        // Notes and ItemType are also needed elsewhere, so a cycle back to Favorite from their
        // factories would recurse here.
        return Favorite(scope.RemoteActionCompatParcelizer(MonitoredItemsRequestCache::class, null, null) as MonitoredItemsRequestCache, scope.RemoteActionCompatParcelizer(ItemType::class, null, null) as ItemType, scope.RemoteActionCompatParcelizer(Notes::class, null, null) as Notes)
    }
}
