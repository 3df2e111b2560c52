package o

/**
 * Builds getPassword from the scope's unqualified DoesAnyHintExistInAutofillFieldTypes.
 */
internal object PasswordFactory : (DependencyScope, DefinitionParameters) -> getPassword {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getPassword {
        // Fails if that type has no definition in the scope.
        return getPassword(scope.resolve(DoesAnyHintExistInAutofillFieldTypes::class, null, null))
    }
}
