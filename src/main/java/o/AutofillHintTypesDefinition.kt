/*
 * Koin definition for MonitoredItemsSource: createAutofillHintTypes resolves a DateValue from the
 * scope and wraps it in a new MonitoredItemsRepository, ignoring the parameters holder.
 */
package o

import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup
import app.MonitoredItemsRepository as DiskIoHolder
import app.MonitoredItemsSource as AutofillHintTypes
import o.DateValue as MainThreadHolder
import kotlin.jvm.internal.Lambda

internal object AutofillHintTypesDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return createAutofillHintTypes(shadow, color)
    }

    fun createAutofillHintTypes(shadow: VolumeGroup, color: InternalRecordResultConverter): AutofillHintTypes {
        // Lookup by type alone with no qualifier; the cast throws ClassCastException if the
        // resolved object is not a DateValue.
        val thread = shadow.get(MainThreadHolder::class, null, null) as MainThreadHolder
        return DiskIoHolder(thread) as AutofillHintTypes
    }
}
