package o

import android.content.Context
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi

internal object ToggleValueProvider : Function2<drawShadow, convertToRippleDrawableColor, DoormanRepository> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): DoormanRepository {
        // Three dependencies are resolved with no qualifier, and each cast fails if its binding is
        // missing.
        val api = shadow.RemoteActionCompatParcelizer(DoormanBackendApi::class, null, null) as DoormanBackendApi
        val attributionService = shadow.RemoteActionCompatParcelizer(AttributionService::class, null, null) as AttributionService
        val context = shadow.RemoteActionCompatParcelizer(Context::class, null, null) as Context
        // Each call builds a new DoormanRepositoryImpl, and whether it is shared depends on how
        // this provider is registered.
        return DoormanRepositoryImpl(api, attributionService, context)
    }
}
