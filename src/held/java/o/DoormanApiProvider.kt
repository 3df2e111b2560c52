package o

import android.content.Context
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi

internal object DoormanApiProvider : Function2<drawShadow, convertToRippleDrawableColor, DoormanBackendApi> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): DoormanBackendApi {
        // The API client is built from the resolved Context.
        return DoormanBackendApiFactory.create(shadow.RemoteActionCompatParcelizer(Context::class, null, null) as Context)
    }
}
