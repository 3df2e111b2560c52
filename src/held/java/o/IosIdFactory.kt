package o

import android.content.Context

internal object IosIdFactory : (drawShadow, convertToRippleDrawableColor) -> IosId {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): IosId {
        // Context must be available in scope, or this lookup cast fails.
        return IosId(scope.RemoteActionCompatParcelizer(Context::class, null, null) as Context)
    }
}
