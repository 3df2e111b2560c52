/*
 * Builds an app.MonitoredItemViewModel, imported as VoucherAdoptionRequest, from the
 * app.MonitoredItemsSource in the scope, which this file's BrowserUtils alias names; the injection
 * parameters are unused.
 */
package o

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import app.MonitoredItemViewModel as VoucherAdoptionRequest
import app.MonitoredItemsSource as BrowserUtils

internal object VoucherAdoptionRequestFactory: Function2<InstanceScope, InjectionParameters, VoucherAdoptionRequest> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): VoucherAdoptionRequest {
        val getPasswordListUseCase = scope.get(BrowserUtils::class, null, null) as BrowserUtils
        return VoucherAdoptionRequest(getPasswordListUseCase)
    }
}
