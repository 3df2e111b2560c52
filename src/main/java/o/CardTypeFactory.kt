/*
 * Koin definition that builds a getCardType from three dependencies found in the calling scope,
 * DoesAnyHintExistInAutofillFieldTypes, getNotes and isDeleted, passed in that constructor order;
 * definition parameters are ignored.
 */
package o

import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.CardType as getCardType

internal object CardTypeFactory : (DependencyScope, DefinitionParameters) -> getCardType {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCardType {
        return getCardType(scope.get(DoesAnyHintExistInAutofillFieldTypes::class, null, null), scope.get(getNotes::class, null, null), scope.get(isDeleted::class, null, null))
    }
}
