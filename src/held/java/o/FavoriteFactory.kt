package o

/**
 * Builds getCreditNumber from the getFavorite bound in the same scope.
 */
internal object FavoriteFactory : (DependencyScope, DefinitionParameters) -> getCreditNumber {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCreditNumber {
        // Null qualifier and null parameters, so the unqualified getFavorite definition is the one
        // used.
        return getCreditNumber(scope.resolve(getFavorite::class, null, null))
    }
}
