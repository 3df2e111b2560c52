/*
 * Koin definition for BreachAlertSource: createMainThreadExecutor pulls two dependencies from the
 * scope and hands them to a new BreachAlertRepository.
 */
package o

import org.koin.core.parameter.ParametersHolder as InternalRecordResultConverter
import org.koin.core.scope.Scope as VolumeGroup
import app.BreachAlertRepository as DisableAutofillAlert
import app.BreachAlertSource as AutofillAlert
import app.BreachCache as BreachMap
import o.DateValue as AlertSettings
import kotlin.jvm.internal.Lambda

internal object AutofillAlertDefinition : Lambda<Any>(2), Function2<VolumeGroup, InternalRecordResultConverter, Any> {
    override fun invoke(shadow: VolumeGroup, color: InternalRecordResultConverter): Any {
        return createMainThreadExecutor(shadow, color)
    }

    fun createMainThreadExecutor(shadow: VolumeGroup, color: InternalRecordResultConverter): AutofillAlert {
        // Both lookups pass no qualifier and no parameters; Koin's get throws if no matching
        // definition is visible.
        val setting = shadow.get(AlertSettings::class, null, null) as AlertSettings
        // The generic cast is unchecked: only BreachCache itself is verified at runtime, not its
        // type arguments.
        val qualifier = shadow.get(BreachMap::class, null, null) as BreachMap<String, List<com.telteno.idp.domain.model.Breach>>
        return DisableAutofillAlert(setting, qualifier) as AutofillAlert
    }
}
