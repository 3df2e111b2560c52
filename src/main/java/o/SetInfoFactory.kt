/*
 * Builds a LicenseNoFeatureViewModel, imported under the AppInfoUpdater alias, from the AppId
 * resolved in the scope; the injection parameters are never read.
 */
package o

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import o.LicenseNoFeatureViewModel as AppInfoUpdater
import o.AppId as AppIdTracking

internal object SetInfoFactory : Function2<InstanceScope, InjectionParameters, AppInfoUpdater> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): AppInfoUpdater {
        val appIdTracking = scope.get(AppIdTracking::class, null, null) as AppIdTracking
        return AppInfoUpdater(appIdTracking)
    }
}
