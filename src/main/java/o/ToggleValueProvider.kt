/*
 * Resolves the backend API, the Attribution service and the Android Context from the Koin scope,
 * in that order, and combines them into a DoormanApiAccessSource returned under its
 * ApiAccessSource type. Attribution is the singleton declared in SetupMultiConfig, so each
 * repository built here gets the same instance.
 */
package o

import android.content.Context
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor
import org.koin.core.scope.Scope as drawShadow
import o.ApiAccessSource as DoormanRepository
import o.Attribution as AttributionService
import o.DoormanApiAccessSource as DoormanRepositoryImpl

internal object ToggleValueProvider : Function2<drawShadow, convertToRippleDrawableColor, DoormanRepository> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): DoormanRepository {
        val api = shadow.get(DoormanBackendApi::class, null, null) as DoormanBackendApi
        val attributionService = shadow.get(AttributionService::class, null, null) as AttributionService
        val context = shadow.get(Context::class, null, null) as Context
        return DoormanRepositoryImpl(api, attributionService, context)
    }
}
