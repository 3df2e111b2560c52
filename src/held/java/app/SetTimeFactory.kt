package app

import kotlin.jvm.internal.Lambda

/**
 * Factory for TimeUpdater with two resolved dependencies plus a flag read from the scope.
 */
internal class SetTimeFactory private constructor() : Lambda<TimeUpdater>(2), Function2<Scope, ParametersHolder, TimeUpdater> {
    fun create(scope: Scope, parameterSetParameters: ParametersHolder): TimeUpdater {
        // Arguments are evaluated left to right, so ModifiedDateStore is resolved first; a failed
        // lookup stops before the flag is read.
        return TimeUpdater(scope.resolve(ModifiedDateStore::class, null, null) as ModifiedDateStore, scope.resolve(ReasonProvider::class, null, null) as ReasonProvider, ScopeFlags.resolveFlag(scope))
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): TimeUpdater {
        return create(p1, p2)
    }

    companion object {
        val instance = SetTimeFactory()
    }
}
