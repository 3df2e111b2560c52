/*
 * Builds a VerifyRequest from four scope lookups and ignores the injection parameters. The lookups
 * are a BreachRepository, an ItemRepository and a SettingsRepository, each reached through an
 * import alias, followed by the Application.
 */
package o

import android.app.Application
import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import o.BreachRepository as ClientVersionProvider
import o.ItemRepository as AppTrackIdProvider
import o.SettingsRepository as DeviceModelProvider

internal object VerifyRequestFactory : Function2<InstanceScope, InjectionParameters, VerifyRequest> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): VerifyRequest {
        val clientVersion = scope.get(ClientVersionProvider::class, null, null) as ClientVersionProvider
        val appTrackId = scope.get(AppTrackIdProvider::class, null, null) as AppTrackIdProvider
        val model = scope.get(DeviceModelProvider::class, null, null) as DeviceModelProvider
        // The lookup key is Application, so a definition registered only as Context does not
        // satisfy it.
        val context = scope.get(Application::class, null, null) as Application
        return VerifyRequest(
            clientVersion,
            appTrackId,
            model,
            context
        )
    }
}
