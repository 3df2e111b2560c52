/*
 * Creates a Url from the scope's DebugFlag and ScanItemsRequestCache, the same cache that
 * ColorFactory requests; the arguments are resolved in constructor order and parameters are
 * ignored.
 */
package o

import com.telteno.idp.domain.model.ScanItemsRequestCache
import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object UrlFactory : (drawShadow, convertToRippleDrawableColor) -> Url {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Url {
        return Url(scope.get(DebugFlag::class, null, null) as DebugFlag, scope.get(ScanItemsRequestCache::class, null, null) as ScanItemsRequestCache)
    }
}
