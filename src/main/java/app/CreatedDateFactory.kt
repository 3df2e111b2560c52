/*
 * Builds a CreatedDateProvider for Koin by taking its four constructor dependencies from the
 * requesting scope. The shared companion instance is the value a module passes as the definition.
 */
package app

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.AppPreferences as ParcelRepository
import o.InitStatusViewModel as CreatedDateProvider
import o.JoinPut as JoinPutService
import o.AppId as AppIdProvider

internal class CreatedDateFactory private constructor() : Lambda<CreatedDateProvider>(2), Function2<Scope, ParametersHolder, CreatedDateProvider> {
    fun create(scope: Scope, parameterSetParameters: ParametersHolder): CreatedDateProvider {
        // Arguments go by position: IabManager, ParcelRepository, AppIdProvider, JoinPutService.
        // Each lookup uses no qualifier and throws if the scope has no matching definition.
        return CreatedDateProvider((scope.get(com.telteno.billing.IabManager::class, null, null) as com.telteno.billing.IabManager), (scope.get(ParcelRepository::class, null, null) as ParcelRepository), (scope.get(AppIdProvider::class, null, null) as AppIdProvider), (scope.get(JoinPutService::class, null, null) as JoinPutService))
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): CreatedDateProvider {
        return create(p1, p2)
    }

    companion object {
        val instance = CreatedDateFactory()
    }
}
