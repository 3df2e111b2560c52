package o

/**
 * Builds getEncrypted around the unqualified setUsername definition resolved from the scope.
 */
internal object EncryptedFactory : (DependencyScope, DefinitionParameters) -> getEncrypted {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getEncrypted {
        // Fails whenever setUsername cannot be resolved.
        return getEncrypted(scope.resolve(setUsername::class, null, null))
    }
}
