package o

import android.app.Application
import kotlin.jvm.internal.Lambda

internal object IabManagerDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return read(shadow, color)
    }

    /**
     * Creation is delegated to IdpModules.createIabManager with the Application instance, so an
     * Application binding must exist in the host.
     */
    fun read(shadow: VolumeGroup, color: InternalRecordResultConverter): com.telteno.billing.IabManager {
        return IdpModules.createIabManager(
            shadow.get(
                Application::class,
                null,
                null
            ) as Application
        )
    }
}
