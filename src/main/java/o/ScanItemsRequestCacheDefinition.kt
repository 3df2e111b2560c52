/*
 * Koin definition for ScanItemsRequestCache: read resolves a MonitoredItemsSource from the scope
 * and passes it to a new BreachesRequestCache, returned as ScanItemsRequestCache.
 */
package o

import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup
import app.BreachesRequestCache as DefaultScanItemsRequestCache
import app.MonitoredItemsSource as AutofillHintTypes
import kotlin.jvm.internal.Lambda

internal object ScanItemsRequestCacheDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return read(shadow, color)
    }

    fun read(shadow: VolumeGroup, color: InternalRecordResultConverter): com.telteno.idp.domain.model.ScanItemsRequestCache {
        // Same MonitoredItemsSource lookup as MonitoredItemsRequestCacheDefinition, so if that
        // type is bound as a singleton, both caches share one source.
        val types = shadow.get(AutofillHintTypes::class, null, null) as AutofillHintTypes
        return DefaultScanItemsRequestCache(types) as com.telteno.idp.domain.model.ScanItemsRequestCache
    }
}
