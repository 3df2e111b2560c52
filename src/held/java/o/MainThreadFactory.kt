package o

internal object MainThreadFactory : Function2<DefinitionScope, DefinitionParams, MainThread> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): MainThread {
        // The DateValue must be resolvable from the scope, or construction fails.
        val dateValue = scope.resolve<DateValue>()
        return MainThread(dateValue)
    }
}
