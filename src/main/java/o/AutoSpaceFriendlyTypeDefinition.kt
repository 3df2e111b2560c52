/*
 * Koin definition that yields a LimitedItemsRepository: invoke forwards the scope and parameters
 * to createAutoSpaceFriendlyType, which ignores both.
 */
package o

import o.LimitedItemsRepository as AutoSpaceFriendlyType
import o.LimitedItemsStorage as ParcelCreator
import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup
import kotlin.jvm.internal.Lambda

internal object AutoSpaceFriendlyTypeDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return createAutoSpaceFriendlyType(shadow, color)
    }

    fun createAutoSpaceFriendlyType(shadow: VolumeGroup, color: InternalRecordResultConverter): AutoSpaceFriendlyType {
        // Constructs a new LimitedItemsStorage on every call; whether one instance is shared
        // depends on how this definition is registered.
        return ParcelCreator() as AutoSpaceFriendlyType
    }
}
