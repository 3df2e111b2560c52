/*
 * Koin definition factory that produces a new LogEntry on each call, the type JoinPutFactory
 * resolves as a dependency.
 */
package o

import org.koin.core.scope.Scope as DefinitionScope
import org.koin.core.parameter.ParametersHolder as DefinitionParams

internal object LogFactory : Function2<DefinitionScope, DefinitionParams, LogEntry> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): LogEntry {
        return LogEntry()
    }
}
