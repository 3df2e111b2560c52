/*
 * Koin definition for ResultLoader: createResultLoader resolves a DateValue from the scope and
 * wraps it in a new UserInitializationLoader; the parameters holder goes unused.
 */
package o

import kotlin.jvm.internal.Lambda
import o.UserInitializationLoader as DefaultResultLoader
import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup

internal object ResultLoaderDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return createResultLoader(shadow, color)
    }

    fun createResultLoader(shadow: VolumeGroup, color: InternalRecordResultConverter): ResultLoader {
        // Unqualified lookup; Koin throws if no DateValue definition is visible from this scope.
        val value = shadow.get(DateValue::class, null, null) as DateValue
        return DefaultResultLoader(value) as ResultLoader
    }
}
