/*
 * Builds a UserInitViewModel, named here through the ModifiedDateRequest alias, from an AppId and
 * a source resolved from the scope; the injection parameters are unused.
 */
package o

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import app.MonitoredItemsSource as BrowserUtils
import o.AppId as AppIdTracking
import o.UserInitViewModel as ModifiedDateRequest

internal object ModifiedDateRequestFactory : Function2<InstanceScope, InjectionParameters, ModifiedDateRequest> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters) : ModifiedDateRequest {
        val appIdTracking = scope.get(AppIdTracking::class, null, null) as AppIdTracking
        // BrowserUtils is an alias of app.MonitoredItemsSource, so that is the class requested.
        val getPasswordListUseCase = scope.get(BrowserUtils::class, null, null) as BrowserUtils
        return ModifiedDateRequest(appIdTracking, getPasswordListUseCase)
    }
}
