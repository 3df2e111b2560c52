package o

/**
 * Builds getCardType from three unqualified dependencies, and fails if any one of them cannot be
 * resolved.
 */
internal object CardTypeFactory : (DependencyScope, DefinitionParameters) -> getCardType {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCardType {
        // The arguments resolve in constructor order: DoesAnyHintExistInAutofillFieldTypes, then
        // getNotes, then isDeleted.
        return getCardType(scope.resolve(DoesAnyHintExistInAutofillFieldTypes::class, null, null), scope.resolve(getNotes::class, null, null), scope.resolve(isDeleted::class, null, null))
    }
}
