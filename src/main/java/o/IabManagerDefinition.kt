package o

import android.app.Application
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup

internal object IabManagerDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return read(shadow, color)
    }

    /**
     * Creation is delegated to createIabManager (o/IabManagerSetup.kt) with the Application instance, so an
     * Application binding must exist in the host.
     */
    fun read(shadow: VolumeGroup, color: InternalRecordResultConverter): com.telteno.billing.IabManager {
        return createIabManager(
            shadow.get(
                Application::class,
                null,
                null
            ) as Application
        )
    }
}
