/*
 * Supplies the DoormanBackendApi by handing the Android Context, resolved from the Koin scope, to
 * DoormanApiFactory; creation is left entirely to that factory, and the definition parameters are
 * unused.
 */
package o

import android.content.Context
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor
import org.koin.core.scope.Scope as drawShadow

internal object DoormanApiProvider : Function2<drawShadow, convertToRippleDrawableColor, DoormanBackendApi> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): DoormanBackendApi {
        return DoormanApiFactory.createDoormanBackendApi(shadow.get(Context::class, null, null) as Context)
    }
}
