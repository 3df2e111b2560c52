package o

import kotlin.jvm.functions.Function2

/**
 * Builds a PasswordListViewModel, not a Reason; all four dependencies come from the scope and none
 * from the injection parameters.
 */
internal object ReasonFactory: Function2<InstanceScope, InjectionParameters, PasswordListViewModel> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): PasswordListViewModel {
        // This resolves AppTrackIdProvider; the local name does not match the type that is passed
        // first.
        val addOrUpdatePasswordUseCase = scope.resolve(AppTrackIdProvider::class, null, null) as AppTrackIdProvider
        val getPasswordRequestFactory = scope.resolve(PasswordRequestFactory::class, null, null) as PasswordRequestFactory
        val getPasswordListUseCase = scope.resolve(GetPasswordListUseCase::class, null, null) as GetPasswordListUseCase
        val getPasswordModifiedDateUseCase =
            scope.resolve(GetPasswordModifiedDateUseCase::class, null, null) as GetPasswordModifiedDateUseCase
        // Argument order must follow the constructor, because the first two are passed
        // positionally and have different types.
        return PasswordListViewModel(
            addOrUpdatePasswordUseCase,
            getPasswordRequestFactory,
            getPasswordListUseCase,
            getPasswordModifiedDateUseCase
        )
    }
}
