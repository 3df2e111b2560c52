/*
 * Koin definition for MonitoredItemsRequestCache: read resolves a MonitoredItemsSource from the
 * scope and passes it to a new NetworkIoHolder, returned under the MonitoredItemsRequestCache
 * type.
 */
package o

import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup
import app.MonitoredItemsSource as AutofillHintTypes
import kotlin.jvm.internal.Lambda

internal object MonitoredItemsRequestCacheDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return read(shadow, color)
    }

    fun read(shadow: VolumeGroup, color: InternalRecordResultConverter): com.telteno.idp.domain.model.MonitoredItemsRequestCache {
        // Needs a MonitoredItemsSource definition to be registered, such as the one
        // AutofillHintTypesDefinition builds.
        val types = shadow.get(AutofillHintTypes::class, null, null) as AutofillHintTypes
        return NetworkIoHolder(types) as com.telteno.idp.domain.model.MonitoredItemsRequestCache
    }
}
