package o

import android.content.Context

internal object JoinPutFactory : Function2<DefinitionScope, DefinitionParams, JoinPut> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): JoinPut {
        // All five dependencies must be resolvable in this scope; they are resolved in constructor
        // argument order.
        val parcel = scope.resolve<CreateFromParcel>()
        val creditCvv = scope.resolve<CreditCvv>()
        val iosId = scope.resolve<IosId>()
        val logEntry = scope.resolve<LogEntry>()
        val baseContext = scope.resolve<Context>()
        return JoinPut(parcel, creditCvv, iosId, logEntry, baseContext)
    }
}
