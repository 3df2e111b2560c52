package o

import com.telteno.idp.domain.model.ScanItemsRequestCache

internal object UrlFactory : (drawShadow, convertToRippleDrawableColor) -> Url {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Url {
        // DebugFlag goes first, then ScanItemsRequestCache; swapping them breaks the positional
        // constructor call at compile time.
        return Url(scope.RemoteActionCompatParcelizer(DebugFlag::class, null, null) as DebugFlag, scope.RemoteActionCompatParcelizer(ScanItemsRequestCache::class, null, null) as ScanItemsRequestCache)
    }
}
