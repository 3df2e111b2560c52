package o

import kotlin.jvm.functions.Function2

/**
 * Factory for AppInfoUpdater, which depends only on the AppIdTracking binding.
 */
internal object SetInfoFactory : Function2<InstanceScope, InjectionParameters, AppInfoUpdater> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): AppInfoUpdater {
        val appIdTracking = scope.resolve(AppIdTracking::class, null, null) as AppIdTracking
        return AppInfoUpdater(appIdTracking)
    }
}
