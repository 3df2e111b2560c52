/*
 * Resolves four repositories from the scope and hands them to ItemsViewModel in a fixed order:
 * ItemRepository, ContactRepository, PiiRepository, then PrimaryContactRepository. Each is looked
 * up through an import alias, so the classes actually requested are the ones on the left side of
 * each alias, not the alias names or the local variable names.
 */
package o

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import o.ContactRepository as PasswordRequestFactory
import o.ItemRepository as AppTrackIdProvider
import o.ItemsViewModel as PasswordListViewModel
import o.PiiRepository as GetPasswordListUseCase
import o.PrimaryContactRepository as GetPasswordModifiedDateUseCase

/**
 * Builds a PasswordListViewModel (ItemsViewModel), not a Reason; all four dependencies come from the scope and none
 * from the injection parameters.
 */
internal object ReasonFactory: Function2<InstanceScope, InjectionParameters, PasswordListViewModel> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): PasswordListViewModel {
        val addOrUpdatePasswordUseCase = scope.get(AppTrackIdProvider::class, null, null) as AppTrackIdProvider
        val getPasswordRequestFactory = scope.get(PasswordRequestFactory::class, null, null) as PasswordRequestFactory
        val getPasswordListUseCase = scope.get(GetPasswordListUseCase::class, null, null) as GetPasswordListUseCase
        val getPasswordModifiedDateUseCase =
            scope.get(GetPasswordModifiedDateUseCase::class, null, null) as GetPasswordModifiedDateUseCase
        // Arguments are positional, so reordering this list changes which repository fills each
        // constructor parameter.
        return PasswordListViewModel(
            addOrUpdatePasswordUseCase,
            getPasswordRequestFactory,
            getPasswordListUseCase,
            getPasswordModifiedDateUseCase
        )
    }
}
