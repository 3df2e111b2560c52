package o

import com.telteno.idp.domain.model.ScanItemsRequestCache

internal object ColorFactory : (drawShadow, convertToRippleDrawableColor) -> Color {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Color {
        // The ScanItemsRequestCache lookup comes from another package, so the cast fails with
        // ClassCastException if a different type is returned.
        return Color(scope.RemoteActionCompatParcelizer(Favorite::class, null, null) as Favorite, scope.RemoteActionCompatParcelizer(ScanItemsRequestCache::class, null, null) as ScanItemsRequestCache, scope.RemoteActionCompatParcelizer(DebugFlag::class, null, null) as DebugFlag, scope.RemoteActionCompatParcelizer(ItemType::class, null, null) as ItemType)
    }
}
