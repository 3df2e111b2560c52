/*
 * Koin definition factory that resolves a DateValue from the given scope and wraps it in a new
 * AutofillSetting. It ignores the definition parameters.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object AutofillSettingFactory : Function2<DefinitionScope, DefinitionParams, AutofillSetting> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): AutofillSetting {
        val dateValue = scope.get<DateValue>()
        return AutofillSetting(dateValue)
    }
}
