/*
 * Builds an IosId from the Android Context registered in the Koin scope; no other dependencies or
 * parameters are consulted.
 */
package o

import android.content.Context
import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object IosIdFactory : (drawShadow, convertToRippleDrawableColor) -> IosId {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): IosId {
        return IosId(scope.get(Context::class, null, null) as Context)
    }
}
