/*
 * Koin definition factory that resolves CreateFromParcel, CreditCvv, IosId, LogEntry and the
 * Android Context from the scope, in that order, and passes them to a new JoinPut. Resolution
 * fails if any of them lacks a definition.
 */
package o

import android.content.Context
import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object JoinPutFactory : Function2<DefinitionScope, DefinitionParams, JoinPut> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): JoinPut {
        val parcel = scope.get<CreateFromParcel>()
        val creditCvv = scope.get<CreditCvv>()
        val iosId = scope.get<IosId>()
        val logEntry = scope.get<LogEntry>()
        val baseContext = scope.get<Context>()
        return JoinPut(parcel, creditCvv, iosId, logEntry, baseContext)
    }
}
