/*
 * Builds a BreachDetailsViewModel whose first three constructor arguments come from the injection
 * parameters by position and whose fourth, a ContactRepository, comes from the scope.
 */
package o

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import o.ContactRepository as PasswordRequestFactory

internal object ProductIdFactory : Function2<InstanceScope, InjectionParameters, BreachDetailsViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters) : BreachDetailsViewModel {
        // Callers must pass an Item, an ArrayList and a Breach at indexes 0, 1 and 2; a missing or
        // mistyped value throws.
        val getBreachViewModel = parametersHolder.elementAt(
            0,
            com.telteno.idp.domain.model.Item::class
        ) as com.telteno.idp.domain.model.Item
        // Only ArrayList itself is checked at runtime, so element types go unverified until the
        // elements are read.
        val breachList = parametersHolder.elementAt(
            1,
            ArrayList::class
        ) as ArrayList<com.telteno.idp.domain.model.Item>
        val selectedBreach = parametersHolder.elementAt(
            2,
            com.telteno.idp.domain.model.Breach::class
        ) as com.telteno.idp.domain.model.Breach
        val getPasswordRequestFactory = scope.get(PasswordRequestFactory::class, null, null) as PasswordRequestFactory
        // the fifth constructor argument keeps its default value
        return BreachDetailsViewModel(
            getBreachViewModel,
            breachList,
            selectedBreach,
            getPasswordRequestFactory
        )
    }
}
