/*
 * Koin definition for EmailVariation: read resolves a DateValue from the scope and wraps it in a
 * new DefaultEmailVariation, ignoring the parameters holder.
 */
package o

import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup
import kotlin.jvm.internal.Lambda

internal object EmailVariationDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return read(shadow, color)
    }

    fun read(shadow: VolumeGroup, color: InternalRecordResultConverter): EmailVariation {
        // No qualifier or parameters, so the unqualified DateValue binding is the one used.
        val value = shadow.get(DateValue::class, null, null) as DateValue
        return DefaultEmailVariation(value) as EmailVariation
    }
}
