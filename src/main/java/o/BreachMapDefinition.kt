/*
 * Koin definition that returns a BreachCache keyed by String and holding lists of Breach, built
 * without any scope lookups.
 */
package o

import app.BreachCache as BreachMap
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup

internal object BreachMapDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return createBreachMap(shadow, color)
    }

    fun createBreachMap(shadow: VolumeGroup, color: InternalRecordResultConverter): BreachMap<String, List<com.telteno.idp.domain.model.Breach>> {
        // A new instance on every call; the scope and parameters are never read.
        return BreachMap()
    }
}
